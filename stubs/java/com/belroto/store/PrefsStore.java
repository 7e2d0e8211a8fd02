// Stand-in for the Jj ad SDK internals (renamed com.belroto), which no registry serves.
package com.belroto.store;

import com.belroto.sdk.SdkCore;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's settings, kept for the process. */
public class PrefsStore {
    private static final Map<String, Object> values = new ConcurrentHashMap<>();
    public static String getString(String key, String def) { Object v = values.get(key); return v instanceof String ? (String) v : def; }
    public static void putString(String key, String value) { put(key, value); }
    public static long getLong(String key, long def) { Object v = values.get(key); return v instanceof Long ? (Long) v : def; }
    public static void putLong(String key, long value) { values.put(key, value); }
    public static boolean getBoolean(String key, boolean def) { Object v = values.get(key); return v instanceof Boolean ? (Boolean) v : def; }
    public static void putBoolean(String key, boolean value) { values.put(key, value); }
    public static void putAll(Map<String, ?> all) { for (Map.Entry<String, ?> e : all.entrySet()) put(e.getKey(), e.getValue()); }
    public static void clear(String[] keepKeys) { List<String> keep = Arrays.asList(keepKeys == null ? new String[0] : keepKeys); values.keySet().retainAll(keep); }
    public static String getCacheDirPath() { return new File(SdkCore.getContext().getCacheDir(), "jj").getPath(); }
    private static void put(String key, Object value) { if (value == null) values.remove(key); else values.put(key, value); }
}
