/*
 * Holds ad SDK settings produced through a builder. The nested builder collects values with
 * defaults, and build passes itself to the AdConfig constructor. That constructor copies the
 * values into fields, wraps the request handler and monitor callback in RequestHandlerWrapper and
 * CallbackWrapper, and writes two process-wide statics. Because of those static writes, building a
 * config also sets DebugLog.enabled and RetryConfig.count for all code, and the most recently
 * built config decides both.
 */
package com.dormelor.sdk.library;

import com.tanx.exposer.achieve.AdMonitorType;

import java.util.Arrays;
import java.util.List;

public final class AdConfig {
    public final RequestHandlerWrapper config;
    public final CallbackWrapper adSettings;
    public final AdLoader loader;
    public final boolean logEnabled;
    public final String channel;
    public final int maxRetries;
    public final boolean cacheEnabled;
    public final String placementId;
    public final List<AdMonitorType> monitorTypes;
    /**
     * Not final, so debugMode can be changed after construction, and isDebugMode returns the
     * current value.
     */
    public boolean debugMode;

    public AdConfig(final AdConfigBuilder builder) {
        this.logEnabled = builder.logEnabled;
        this.cacheEnabled = builder.cacheEnabled;
        this.maxRetries = builder.maxRetries;
        // The builder's list is shared, not copied; the default one from Arrays.asList is
        // fixed-size, so add or remove on it throws UnsupportedOperationException.
        this.monitorTypes = builder.monitorTypes;
        this.config = new RequestHandlerWrapper(builder.settings);
        this.adSettings = new CallbackWrapper(builder.callback);
        this.loader = builder.loader;
        // This field is true when builder.flag or builder.debugMode is set. setDebugMode sets
        // builder.debugMode, which also feeds DebugLog.enabled.
        this.debugMode = builder.flag || builder.debugMode;
        this.placementId = builder.placementId;
        this.channel = builder.channel;
        DebugLog.enabled = builder.debugMode;
        // When setRetryCount was not called, retryCount holds the RetryConfig.count read in the
        // builder constructor, so building writes that same value back unless another config
        // changed it in between.
        RetryConfig.count = builder.retryCount;
    }

    public List<AdMonitorType> getMonitorTypes() {
        return this.monitorTypes;
    }


    public boolean isDebugMode() {
        return this.debugMode;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getMaxRetries() {
        return this.maxRetries;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public RequestHandler getConfig() {
        return this.config;
    }

    public CallbackWrapper getAdSettings() {
        return this.adSettings;
    }

    public AdLoader getLoader() {
        return this.loader;
    }

    public static class AdConfigBuilder {
        public final RequestHandler settings;
        public final MonitorCallback callback;
        public AdLoader loader;
        /**
         * Only read by the AdConfig constructor, where it is ORed into debugMode; it starts false.
         */
        public boolean flag;
        public String placementId;
        public String channel;
        public int retryCount;
        public boolean logEnabled;
        public boolean cacheEnabled;
        public int maxRetries;
        public List<AdMonitorType> monitorTypes;
        public boolean debugMode;

        public AdConfigBuilder(RequestHandler settings, MonitorCallback callback) {
            this.settings = settings;
            this.callback = callback;
            this.retryCount = RetryConfig.count;
            this.logEnabled = true;
            this.cacheEnabled = true;
            // maxRetries stays on the instance, unlike retryCount, which becomes the global
            // RetryConfig.count.
            this.maxRetries = 5;
            this.monitorTypes = Arrays.asList(AdMonitorType.CLICK, AdMonitorType.EXPOSE, AdMonitorType.INTERACT);
            this.flag = false;
        }

        public AdConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public AdConfigBuilder setPlacement(String placementId, String channel) {
            this.placementId = placementId;
            this.channel = channel;
            return this;
        }

        public AdConfigBuilder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }

        public AdConfigBuilder setDebugMode(boolean flag) {
            this.debugMode = flag;
            return this;
        }

        public AdConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }
    }
}
