// Stand-in for the Qumeng ad SDK (com.qumeng.advlib), which no registry serves.
package com.qumeng.advlib.core;
import android.os.Bundle;
public class AdRequestParam {
    public interface ADLoadListener { void onADLoaded(IMultiAdObject ad); void onAdFailed(String msg); }
    public interface ADInteractionListener { void onADExposed(); void onAdClick(); void onAdClose(Bundle extra); void onAdFailed(String msg); }
    public static class Builder {
        public Builder adslotID(String slotId) { return this; }
        public Builder adType(int type) { return this; }
        public Builder extraBundle(Bundle bundle) { return this; }
        public Builder adLoadListener(ADLoadListener listener) { return this; }
        public AdRequestParam build() { return new AdRequestParam(); }
    }
}
