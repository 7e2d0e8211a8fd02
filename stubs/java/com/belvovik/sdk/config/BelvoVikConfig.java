// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.config;

public class BelvoVikConfig {
    private String appId;
    public String getAppId() { return appId; }
    public static class Builder {
        private final BelvoVikConfig config = new BelvoVikConfig();
        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder test(boolean test) { return this; }
        public Builder debug(boolean debug) { return this; }
        public BelvoVikConfig build() { return config; }
    }
}
