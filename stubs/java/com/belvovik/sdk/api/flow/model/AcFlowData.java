// Stand-in for the aggregator ad SDK API (renamed com.belvovik.sdk), which no registry serves.
package com.belvovik.sdk.api.flow.model;

import android.view.View;

public class AcFlowData {
    private View views;
    public AcFlowData(int sourceType) {}
    public void setPrice(int price) {}
    public void setPosition(int position) {}
    public void setAds(Object ad) {}
    public void setViews(View view) { this.views = view; }
    public View getViews() { return views; }
    public void render() {}
    public void onDestroy() { views = null; }
}
