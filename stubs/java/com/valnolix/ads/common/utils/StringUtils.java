// Stand-in for the ValnoLix ad SDK (renamed com.valnolix.ads), which no registry serves.
package com.valnolix.ads.common.utils;
public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
}
