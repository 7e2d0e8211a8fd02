// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.library;
import com.belvovik.sdk.api.flow.model.AcFlowData;
import java.util.List;
public interface AdListenerCallback {
    void onAdRequest(AdTaskInfo info); void onAdStart(AdTaskInfo info);
    void onAdLoaded(List<AcFlowData> list, AdTaskInfo info); void onAdShow(List<AcFlowData> list, AdTaskInfo info);
    void onAdExposed(AcFlowData data, AdTaskInfo info); void onAdExposure(AcFlowData data, AdTaskInfo info);
    void onAdClicked(AcFlowData data, AdTaskInfo info); void onAdClosed(AcFlowData data, AdTaskInfo info);
}
