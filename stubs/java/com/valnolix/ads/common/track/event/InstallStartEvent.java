// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.track.event;
public class InstallStartEvent { public InstallStartEvent(String adId) {} }
