// Stand-in for the Ptg ad SDK (com.ptg.adsdk), which no registry serves.
package com.ptg.adsdk.lib;
public class PtgSDKConfig {
    public String getSdkVersionName() { return "0"; }
    public String getSdkVersionCode() { return "0"; }
    public static class Builder {
        public Builder setAppName(String appName) { return this; }
        public Builder setMediaId(String mediaId) { return this; }
        public Builder setMediaSecret(String secret) { return this; }
        public Builder setDebug(boolean debug) { return this; }
        public PtgSDKConfig build() { return new PtgSDKConfig(); }
    }
}
