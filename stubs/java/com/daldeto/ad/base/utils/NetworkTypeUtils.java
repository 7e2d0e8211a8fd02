// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.base.utils;
public class NetworkTypeUtils { public static int getNetworkType() { return 0; } }
