// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class WindMillLogTag {
    public static String getTag() { return "wm"; } public static String tag() { return "wm"; }
    public static String getPackageName() { return "com.velrilio.sdk"; } public static String getClassName() { return "WindMillAd"; }
    public static String getVersion() { return "0"; } public static String getChannel() { return ""; } public static String getSdkName() { return ""; }
}
