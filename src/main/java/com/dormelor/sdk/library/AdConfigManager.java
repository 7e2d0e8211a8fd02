package com.dormelor.sdk.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.activity.DetailActivity;

import com.BaseApp;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.cardten.csgs.R;
import com.google.gson.reflect.TypeToken;
import com.http.api.SwitchApi;
import com.http.api.UpgrageApi;
import com.http.apibean.AdResp;
import com.http.apibean.VideoEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Switches, ad slots, ad platform settings and per-video play state of the app.
 */
public class AdConfigManager {

    public static final AdConfigManager instance = new AdConfigManager();
    public static final AdConfigManager INSTANCE = instance;

    private static final String ADS_CONF_KEY = "adsconf";
    private static final String SHOW_COUNT_PREFIX = "show_count_";
    private static final String SWITCHES_KEY = "module_switches";

    /**
     * Channel of this build (manifest meta-data "channel"); "wushen" selects the alternative
     * endpoints.
     */
    public String clientId = BaseApp.getInstance() == null ? "" : BaseApp.getInstance().getChannelName();
    public int launchCount;
    public int initStep;
    /**
     * Invite text last read from the clipboard.
     */
    public String copiedInviteCode;

    private UpgrageApi.Bean upgradeInfo;

    public void setInitStep(int step) {
        initStep = step;
    }

    public boolean needShowProtocol() {
        return !PreferenceStore.getInstance().getBoolean(AppConstants.agreePrivate, false);
    }

    public String getCloudDomainUrl() {
        return Utils.getApp().getString(R.string.api_host) + "/cloud_domain";
    }

    /**
     * Blocking GET of the cloud tip text; empty when it cannot be had.
     */
    public String getCloudTip() {
        Request request = new Request.Builder().url(Utils.getApp().getString(R.string.api_host) + "/cloud_tip").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Shows server text (HTML or plain) with its links clickable.
     */
    public void setLinkText(String text, TextView textView) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        if (text.contains("<")) {
            textView.setText(Html.fromHtml(text));
        } else {
            textView.setText(text);
            Linkify.addLinks(textView, Linkify.WEB_URLS);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The server's module switches replace the stored ones.
     */
    public synchronized void setSwitches(List<SwitchApi.Bean> list) {
        HashMap<String, Boolean> switches = new HashMap<>();
        for (SwitchApi.Bean bean : list) {
            switches.put(String.valueOf(bean.getModule_id()), bean.getIs_open() == 1);
        }
        PreferenceStore.getInstance().putString(SWITCHES_KEY, GsonUtils.toJson(switches));
    }

    /**
     * @param moduleId one of the OpenStatus module ids
     */
    public synchronized boolean isOpen(int moduleId) {
        String json = PreferenceStore.getInstance().getString(SWITCHES_KEY);
        Map<String, Boolean> switches = TextUtils.isEmpty(json) ? null
                : GsonUtils.fromJson(json, new TypeToken<HashMap<String, Boolean>>() {}.getType());
        Boolean open = switches == null ? null : switches.get(String.valueOf(moduleId));
        return open != null && open;
    }

    /**
     * First ads config of the day: replaces the stored slots and starts every slot's rotation anew.
     */
    public synchronized void setAdsConf(HashMap<String, AdResp.InfoBean> conf) {
        PreferenceStore store = PreferenceStore.getInstance(AppConstants.adConfig);
        for (String slot : getAdsConf().keySet()) {
            store.putInt(SHOW_COUNT_PREFIX + slot, 0);
        }
        storeAdsConf(conf);
    }

    /**
     * Later fetches of the day: the fresh config wins; a slot whose md5 is unchanged keeps its
     * place in the rotation, a changed or new slot starts again.
     */
    public synchronized void mergeAdsConf(HashMap<String, AdResp.InfoBean> cached, HashMap<String, AdResp.InfoBean> fresh) {
        PreferenceStore store = PreferenceStore.getInstance(AppConstants.adConfig);
        if (fresh != null) {
            for (Map.Entry<String, AdResp.InfoBean> entry : fresh.entrySet()) {
                AdResp.InfoBean old = cached == null ? null : cached.get(entry.getKey());
                if (old == null || !TextUtils.equals(old.getMd5(), entry.getValue().getMd5())) {
                    store.putInt(SHOW_COUNT_PREFIX + entry.getKey(), 0);
                }
            }
        }
        storeAdsConf(fresh);
    }

    private void storeAdsConf(HashMap<String, AdResp.InfoBean> conf) {
        PreferenceStore.getInstance(AppConstants.adConfig).putString(ADS_CONF_KEY, GsonUtils.toJson(conf == null ? new HashMap<>() : conf));
    }

    private HashMap<String, AdResp.InfoBean> getAdsConf() {
        String json = PreferenceStore.getInstance(AppConstants.adConfig).getString(ADS_CONF_KEY);
        HashMap<String, AdResp.InfoBean> conf = TextUtils.isEmpty(json) ? null
                : GsonUtils.fromJson(json, new TypeToken<HashMap<String, AdResp.InfoBean>>() {}.getType());
        return conf == null ? new HashMap<>() : conf;
    }

    public synchronized boolean isAdSlotEnabled(String slot) {
        AdResp.InfoBean info = getAdsConf().get(slot);
        return info != null && info.getSdk_list() != null && !info.getSdk_list().isEmpty();
    }

    /** A slot still asks for its ad while it is on and no reward has unlocked it (AdManager2 stores the end). */
    public synchronized boolean isAdRequired(String slot) {
        return isAdSlotEnabled(slot)
                && PreferenceStore.getInstance().getLong(AppConstants.videoSelectedSwitch) <= System.currentTimeMillis();
    }

    /**
     * The slot's ad in turn: each ad of sdk_list serves num requests (at least one) before the
     * next one; null when the slot is off.
     */
    public synchronized AdResp.AdBean getAdBean(String slot) {
        if (!isAdSlotEnabled(slot)) {
            return null;
        }
        List<AdResp.AdBean> list = getAdsConf().get(slot).getSdk_list();
        int total = 0;
        for (AdResp.AdBean bean : list) {
            total += Math.max(1, bean.getNum());
        }
        PreferenceStore store = PreferenceStore.getInstance(AppConstants.adConfig);
        int count = Math.max(0, store.getInt(SHOW_COUNT_PREFIX + slot, 0));
        store.putInt(SHOW_COUNT_PREFIX + slot, count + 1);
        int turn = count % total;
        for (AdResp.AdBean bean : list) {
            turn -= Math.max(1, bean.getNum());
            if (turn < 0) {
                return bean;
            }
        }
        return list.get(0);
    }

    /**
     * @param key "app_id", "key" or an ad slot (then the platform's position id for it)
     */
    public String getConfig(String key, String sdkId) {
        AdResp resp = WatchHistoryStore.readObject(Utils.getApp(), AdResp.class);
        if (resp == null || resp.getAdspos() == null) {
            return null;
        }
        AdResp.SdkConfigBean config = null;
        if (TextUtils.equals(sdkId, AdPlatformConfig.instance.moqiSdkId)) {
            config = resp.getAdspos().getOsetsdk();
        } else if (TextUtils.equals(sdkId, AdPlatformConfig.instance.dormelorSdkId)) {
            config = resp.getAdspos().getFnmob();
        }
        if (config == null) {
            return null;
        }
        if ("app_id".equals(key)) {
            return config.getApp_id();
        }
        if ("key".equals(key)) {
            return config.getKey();
        }
        return config.getValue() == null ? null : config.getValue().get(key);
    }

    /**
     * Opens the target of an ad, banner or poster: jump id 1 names a video id, whose detail page
     * opens; anything else is an address, opened with the app that handles it.
     */
    public void handleJump(Activity activity, int jumpId, int typeId, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (jumpId == 1) {
            DetailActivity.invoke(activity, Integer.parseInt(url.trim()));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        } catch (ActivityNotFoundException e) {
            Logger.error("jump " + jumpId + "/" + typeId + " failed: " + url);
        }
    }

    public long getWatchPosition(int vodId, int collection) {
        return PreferenceStore.getInstance(AppConstants.watchPosition)
                .getLong(AppConstants.watchPositionCollectionPrefix + vodId + "_" + collection);
    }

    public void saveWatchPosition(int vodId, int collection, long position) {
        PreferenceStore.getInstance(AppConstants.watchPosition)
                .putLong(AppConstants.watchPositionCollectionPrefix + vodId + "_" + collection, position);
    }

    public int getLastCollection(int vodId) {
        return PreferenceStore.getInstance(AppConstants.videoRecord)
                .getInt(AppConstants.videoRecordPositionPrefix + vodId, -1);
    }

    public void saveLastCollection(int vodId, int position) {
        PreferenceStore.getInstance(AppConstants.videoRecord)
                .putInt(AppConstants.videoRecordPositionPrefix + vodId, position);
    }

    /**
     * True when the play address is to be fetched now: no reward ad guards slot "2", or one was
     * watched for this video.
     */
    public boolean hasWatchRecord(int vodId) {
        return !isAdSlotEnabled("2") || WatchHistoryStore.hasWatchedAd(vodId);
    }

    public boolean isCollected(int vodId) {
        return PreferenceStore.getInstance(AppConstants.collectTag).getBoolean(AppConstants.collectIdPrefix + vodId, false);
    }

    public void setCollected(int vodId, boolean collected) {
        PreferenceStore.getInstance(AppConstants.collectTag).putBoolean(AppConstants.collectIdPrefix + vodId, collected);
    }

    public void setUpgradeInfo(UpgrageApi.Bean bean) {
        upgradeInfo = bean;
    }

    public UpgrageApi.Bean getUpgradeInfo() {
        return upgradeInfo;
    }

    public String getEpisodeText(VideoEntity video) {
        if (!TextUtils.isEmpty(video.getRemarks())) {
            return video.getRemarks();
        }
        if (video.getVod_isend() == 1) {
            return "全" + video.getTotal() + "集";
        }
        return TextUtils.isEmpty(video.getSerial()) ? "" : "更新至" + video.getSerial() + "集";
    }

    public String getTypeName(int typePid) {
        switch (typePid) {
            case 1:
                return "电影";
            case 2:
                return "电视剧";
            case 3:
                return "综艺";
            case 4:
                return "动漫";
            default:
                return "";
        }
    }
}
