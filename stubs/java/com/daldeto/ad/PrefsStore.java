// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;
public class PrefsStore {
    public static String getString(String key) { return ""; }
    public static void putString(String key, String value) {}
}
