// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.core.modle;
public class AdConfig { public int materialType; public int playerType; public boolean muted; public boolean loop; }
