// Stand-in for the Qumeng ad SDK (com.qumeng.advlib), which no registry serves.
package com.qumeng.advlib.core;
import android.app.Activity;
import android.view.ViewGroup;
public interface IMultiAdObject {
    int getECPM();
    void bindView(ViewGroup container, ADEventListener listener);
    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);
    void winNotice(int price);
    void lossNotice(int price, String reason, String winner);
    interface ADEventListener { void onADExposed(); void onAdClick(); void onAdFailed(String msg); }
}
