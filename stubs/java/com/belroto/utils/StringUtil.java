// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.utils;
public class StringUtil {
    public static boolean isEmpty(String s) { return s == null || s.isEmpty(); }
    public static boolean isNotEmpty(String s) { return !isEmpty(s); }
}
