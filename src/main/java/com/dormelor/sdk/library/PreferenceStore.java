package com.dormelor.sdk.library;

import com.blankj.utilcode.util.SPUtils;

/**
 * SharedPreferences store of the app; the default store is SPUtils' default file, so
 * SPUtils.getInstance() reads the same values.
 */
public class PreferenceStore {

    private final SPUtils sp;

    private PreferenceStore(SPUtils sp) {
        this.sp = sp;
    }

    public static PreferenceStore getInstance() {
        return new PreferenceStore(SPUtils.getInstance());
    }

    public static PreferenceStore getInstance(String name) {
        return new PreferenceStore(SPUtils.getInstance(name));
    }

    public String getString(String key) {
        return sp.getString(key);
    }

    public int getInt(String key) {
        return sp.getInt(key);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        sp.put(key, value);
    }

    public void putInt(String key, int value) {
        sp.put(key, value);
    }

    public void putLong(String key, long value) {
        sp.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        sp.put(key, value);
    }
}
