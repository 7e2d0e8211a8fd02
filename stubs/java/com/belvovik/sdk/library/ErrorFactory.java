// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class ErrorFactory { public static String create(String requestId, String channelId, int code, String message) { return code + ":" + message; } }
