// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.common.helper;
public class LogUtils {
    public static void debug(String tag, String msg) {}
    public static void debugLine(String tag, String msg) {}
    public static void error(String tag, String msg) {}
    public static void error(String tag, Throwable t) {}
}
