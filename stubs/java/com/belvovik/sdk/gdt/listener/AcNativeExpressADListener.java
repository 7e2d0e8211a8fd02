// Stand-in for the aggregator ad SDK internals (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.gdt.listener;
import com.qq.e.ads.nativ.NativeExpressADView;
import java.util.List;
public interface AcNativeExpressADListener {
    void onRequest();
    void onADLoaded(List<NativeExpressADView> views);
    void onNoAD(int code, String msg);
    void onRenderSuccess(NativeExpressADView view);
    void onRenderFail(NativeExpressADView view);
    void onADExposure(NativeExpressADView view);
    void onADClicked(NativeExpressADView view);
    void onADClosed(NativeExpressADView view);
    void onADLeftApplication(NativeExpressADView view);
    void onADOpenOverlay(NativeExpressADView view);
    void onADCloseOverlay(NativeExpressADView view);
}
