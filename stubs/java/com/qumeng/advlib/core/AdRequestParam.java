// Stand-in for the Qumeng ad SDK (com.qumeng.advlib), which no registry serves.
package com.qumeng.advlib.core;
import android.os.Bundle;
public class AdRequestParam {
    String slotId;
    ADLoadListener listener;
    public interface ADLoadListener { void onADLoaded(IMultiAdObject ad); void onAdFailed(String msg); }
    public interface ADInteractionListener { void onADExposed(); void onAdClick(); void onAdClose(Bundle extra); void onAdFailed(String msg); }
    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();
        public Builder adslotID(String slotId) { param.slotId = slotId; return this; }
        public Builder adType(int type) { return this; }
        public Builder extraBundle(Bundle bundle) { return this; }
        public Builder adLoadListener(ADLoadListener listener) { param.listener = listener; return this; }
        public AdRequestParam build() { return param; }
    }
}
