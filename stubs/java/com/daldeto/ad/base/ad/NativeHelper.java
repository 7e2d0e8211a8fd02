// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.base.ad;
public class NativeHelper {
    public static String getSysUpdateMark() { return ""; }
    public static String getSysBootMark() { return ""; }
}
