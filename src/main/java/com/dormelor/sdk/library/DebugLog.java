package com.dormelor.sdk.library;

public class DebugLog {

    public static boolean enabled;
}
