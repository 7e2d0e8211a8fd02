// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class ErrorMessages { public static String format(String appId, String channel, int code, String message) { return code + ":" + message; } }
