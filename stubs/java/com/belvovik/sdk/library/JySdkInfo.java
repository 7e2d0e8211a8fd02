// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class JySdkInfo {
    public static String getChannel() { return ""; } public static String getPackageName() { return "cn.jy.ad.sdk"; }
    public static String getSdkName() { return ""; } public static String getVersion() { return "0"; }
    public static String getClassName() { return "AdSdk"; } public static String getTag() { return "JySdkInfo"; }
}
