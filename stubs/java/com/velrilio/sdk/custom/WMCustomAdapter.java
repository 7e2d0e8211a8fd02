// Stand-in for the WindMill/ToBid mediation SDK (renamed com.velrilio.sdk), which no registry serves.
package com.velrilio.sdk.custom;

import android.content.Context;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.BidPrice;
import java.util.Map;

public abstract class WMCustomAdapter {
    /** The mediation's side: gets every call*() of the adapter as an event name and its argument. */
    public interface Host { void onAdapterEvent(String event, Object arg); }

    private Host host;
    private Context context;
    private int biddingType;
    private int channelId;
    private String price;

    public void attach(Context context, Host host, int biddingType, int channelId) {
        this.context = context; this.host = host; this.biddingType = biddingType; this.channelId = channelId;
    }
    protected final void emit(String event, Object arg) { if (host != null) host.onAdapterEvent(event, arg); }
    public int getBiddingType() { return biddingType; }
    public int getChannelId() { return channelId; }
    public Context getContext() { return context; }
    public AdInfo getAdInFo() { return new AdInfo(channelId, price); }
    public abstract boolean isReady();
    public abstract void destroyAd();
    public void notifyBiddingResult(boolean isWin, String price) {}
    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {}
    public final void callLoadSuccess() { emit("loadSuccess", null); }
    public final void callLoadFail(WMAdapterError error) { emit("loadFail", error); }
    public final void callLoadBiddingSuccess(BidPrice price) { this.price = price.getPrice(); emit("bid", price); }
}
