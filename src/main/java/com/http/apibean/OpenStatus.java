package com.http.apibean;

/**
 * Switch modules of /api/conf/switch: each constant is the module_id of its switch.
 */
public final class OpenStatus {

    public static final int AUDIT = 1;
    public static final int PRIVACY = 2;
    public static final int SEARCH = 3;
    public static final int SEARCHRANK = 4;

    private OpenStatus() {
    }
}
