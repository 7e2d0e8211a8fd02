// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.config;
public class BelvoVikConfig {
    public static class Builder {
        public Builder appId(String appId) { return this; }
        public Builder test(boolean test) { return this; }
        public Builder debug(boolean debug) { return this; }
        public BelvoVikConfig build() { return new BelvoVikConfig(); }
    }
}
