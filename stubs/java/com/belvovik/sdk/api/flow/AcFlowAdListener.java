// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.flow;
import com.belvovik.sdk.api.flow.model.AcFlowData;
import java.util.List;
public interface AcFlowAdListener {
    void onLoaded(List<AcFlowData> ads); void onExposure(); void onClick(); void onClose(AcFlowData data);
    void onError(int code, String type, String message);
}
