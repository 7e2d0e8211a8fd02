// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.store;
import java.util.Map;
public class PrefsStore {
    public static String getString(String key, String def) { return def; }
    public static void putString(String key, String value) {}
    public static long getLong(String key, long def) { return def; }
    public static void putLong(String key, long value) {}
    public static boolean getBoolean(String key, boolean def) { return def; }
    public static void putBoolean(String key, boolean value) {}
    public static void putAll(Map<String, ?> all) {}
    public static void clear(String[] keepKeys) {}
    public static String getCacheDirPath() { return ""; }
}
