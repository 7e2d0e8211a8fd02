// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
public class AdTaskInfo {
    public String appId; public String userId;
    public boolean deferShow; public boolean delayShow; public boolean directShow; public boolean compareBeforeShow;
    public void setVersion(String version) {}
    public String getSdkAppId() { return null; } public String getAppId() { return appId; }
    public String getAdId() { return null; } public String getAdSlotId() { return null; } public String getSlotId() { return null; }
    public String getChannelId() { return null; } public String getChannel() { return null; } public String getPlatformId() { return null; }
    public int getPriority() { return 0; } public String getRequestId() { return null; } public String getCode() { return null; }
    public int getFixedPrice() { return -1; }
    public void trackEvent(String event, long time) {} public void recordEvent(String event, long time) {} public void recordTime(String event, long time) {}
}
