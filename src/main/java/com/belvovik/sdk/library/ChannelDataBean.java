/*
 * Holds one channel's configuration as mutable public fields: app id, channel number, third-party
 * channel values, ad ids, request id and URL. fromItemInitSdk builds an instance by copying values
 * out of an SDK-init response item through the setters, and toString renders all eleven fields in
 * one line for logging. Only appId and channelNumber have getters; the other fields are read
 * directly because they are public.
 */
package com.belvovik.sdk.library;

import com.belvovik.sdk.httpapi.databean.initsdk.InitRequestResponse;

public class ChannelDataBean {
    public String appId;
    /**
     * 渠道编号
     */
    public String channelNumber;
    /**
     * 第三方渠道
     */
    public String thirdChannel;
    /**
     * Being a primitive, thirdNum reads as 0 until set, so a zero here cannot tell "not supplied"
     * from a real zero.
     */
    public int thirdNum;
    /**
     * 第三方渠道的key
     */
    public String thirdAppKey;
    /**
     * Filled from the response item's getAds_id, which is separate from thirdAdsId below.
     */
    public String adsId;
    /**
     * 第三方渠道的密钥
     */
    public String thirdSecret;

    public String thirdAdsId;
    /**
     * 第三方渠道的appId
     */
    public String thirdAppid;
    /**
     * 请求Id
     */
    public String requestId;
    /**
     * 第三方渠道的url
     */
    public String thirdUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setThirdAdsId(String thirdAdsId) {
        this.thirdAdsId = thirdAdsId;
    }

    public void setThirdAppKey(String thirdAppKey) {
        this.thirdAppKey = thirdAppKey;
    }

    public void setThirdAppid(String thirdAppid) {
        this.thirdAppid = thirdAppid;
    }

    public void setThirdChannel(String thirdChannel) {
        this.thirdChannel = thirdChannel;
    }

    public void setThirdSecret(String thirdSecret) {
        this.thirdSecret = thirdSecret;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and thirdNum is not; a field that was never
        // set prints as the text null, for example appId='null'.
        return "ChannelDataBean{" +
                "appId='" + appId + '\'' +
                ", adsId='" + adsId + '\'' +
                ", thirdUrl='" + thirdUrl + '\'' +
                ", channelNumber='" + channelNumber + '\'' +
                ", thirdChannel='" + thirdChannel + '\'' +
                ", thirdNum=" + thirdNum +
                ", thirdAppKey='" + thirdAppKey + '\'' +
                ", thirdSecret='" + thirdSecret + '\'' +
                ", thirdAdsId='" + thirdAdsId + '\'' +
                ", thirdAppid='" + thirdAppid + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }

    public void setThirdNum(int thirdNum) {
        this.thirdNum = thirdNum;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    /**
     * The item must be non-null, since its first getter is called without a check. requestId is
     * not copied here, so it stays null until setRequestId is called separately.
     */
    public static ChannelDataBean fromItemInitSdk(InitRequestResponse.ItemInitSdk itemInitSdk) {
        ChannelDataBean cdb = new ChannelDataBean();
        cdb.setAppId(itemInitSdk.getAppId());
        cdb.setChannelNumber(itemInitSdk.getChannelNumber());
        cdb.setThirdAppKey(itemInitSdk.getThirdAppKey());
        cdb.setThirdChannel(itemInitSdk.getThirdChannel());
        cdb.setThirdSecret(itemInitSdk.getThirdSecret());
        cdb.setThirdNum(itemInitSdk.getThirdNum());
        cdb.setThirdUrl(itemInitSdk.getThirdUrl());
        cdb.setThirdAppid(itemInitSdk.getThirdAppId());
        cdb.setThirdAdsId(itemInitSdk.getThirdAdsId());
        cdb.setThirdAdsId(itemInitSdk.getThirdAdsId());
        cdb.setAdsId(itemInitSdk.getAds_id());
        return cdb;
    }
}
