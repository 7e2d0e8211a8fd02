// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.httpapi.databean.initsdk;
public class InitRequestResponse {
    public static class ItemInitSdk {
        public String getAppId() { return null; } public String getChannelNumber() { return null; }
        public String getThirdAppKey() { return null; } public String getThirdChannel() { return null; }
        public String getThirdSecret() { return null; } public int getThirdNum() { return 0; }
        public String getThirdUrl() { return null; } public String getThirdAppId() { return null; }
        public String getThirdAdsId() { return null; } public String getAds_id() { return null; }
    }
}
