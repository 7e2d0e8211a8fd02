// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's settings, kept for the process. */
public class PrefsStore {
    private static final Map<String, String> values = new ConcurrentHashMap<>();
    public static String getString(String key) { String v = values.get(key); return v == null ? "" : v; }
    public static void putString(String key, String value) { if (value == null) values.remove(key); else values.put(key, value); }
}
