// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
import com.valnolix.ads.core.modle.AdData;
public class AdItem { public AdData ad; }
