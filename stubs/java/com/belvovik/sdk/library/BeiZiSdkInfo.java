// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class BeiZiSdkInfo {
    public static String getChannel() { return ""; } public static String getPackageName() { return "com.beizi.fusion"; }
    public static String getSdkName() { return ""; } public static String getVersion() { return "0"; }
    public static String getClassName() { return "BeiZis"; } public static String getTag() { return "BeiZiSdkInfo"; }
}
