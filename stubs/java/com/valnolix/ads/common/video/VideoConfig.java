// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.video;
public class VideoConfig { public boolean muted; public boolean loop; }
