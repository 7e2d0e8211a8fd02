// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;

/** One ad request of the aggregator to one channel: the network's app id and slot id, and where failures go. */
public class AdTaskInfo {
    public interface Failure { void fail(int code, String message); }

    public String appId; public String userId;
    public boolean deferShow; public boolean delayShow; public boolean directShow; public boolean compareBeforeShow;
    private String slotId; private String channel; private String version; private Failure failure;

    public AdTaskInfo() {}
    public AdTaskInfo(String channel, String appId, String slotId) {
        this.channel = channel; this.appId = appId; this.slotId = slotId; this.userId = "";
    }
    public void setFailure(Failure failure) { this.failure = failure; }
    public void fail(int code, String message) { if (failure != null) failure.fail(code, message); }
    public void setVersion(String version) { this.version = version; }
    public String getSdkAppId() { return appId; } public String getAppId() { return appId; }
    public String getAdId() { return slotId; } public String getAdSlotId() { return slotId; } public String getSlotId() { return slotId; }
    public String getChannelId() { return channel; } public String getChannel() { return channel; } public String getPlatformId() { return channel; }
    public int getPriority() { return 0; } public String getRequestId() { return slotId; } public String getCode() { return channel; }
    public int getFixedPrice() { return -1; }
    public void trackEvent(String event, long time) {} public void recordEvent(String event, long time) {} public void recordTime(String event, long time) {}
}
