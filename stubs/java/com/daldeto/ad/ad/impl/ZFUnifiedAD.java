// Stand-in for the ZF ad SDK (renamed com.daldeto.ad), which no registry serves.
package com.daldeto.ad.ad.impl;

import android.app.Activity;
import com.daldeto.ad.ad.bean.ZFUnifiedAdInfo;
import com.daldeto.ad.ad.listener.ZFUnifiedADListener;

public class ZFUnifiedAD extends ZFBaseAd {
    private ZFUnifiedADListener listener;
    public ZFUnifiedAD(Activity activity, boolean autoShow) {}
    public void setZFAdListener(ZFUnifiedADListener listener) { this.listener = listener; }
    @Override protected void onFill() { listener.onADLoaded(new ZFUnifiedAdInfo()); }
}
