/*
 * After the protocol check passes, a 10 s timeout is armed; a cold launch then requests app init,
 * the ad config and the switch list, while a hot launch only shows the splash ad from config
 * already held. The screen leaves for HomeActivity, or finishes on a hot launch, by three routes:
 * goMainFromInit after the switch list arrives, goMainFromAd when the splash ad ends or fails, and
 * goMainFromTimeOut. goMainFromAd leaves only when onResume or an earlier ad callback already set
 * canJumpImmediately, or isLoadAdFailed is set. If init has not succeeded within 3 s, a cloud host
 * is fetched and init retried.
 */
package androidx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BaseApp;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.ParentActivity;
import com.belvovik.sdk.api.splash.AcSplashAd;
import com.belvovik.sdk.api.splash.AcSplashAdListener;
import com.cardten.csgs.R;
import com.dialog.DialogProtocol;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.DesDomainCipher;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.HttpHelper;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.AppAdApi;
import com.http.api.AppInitApi;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;
import com.http.apibean.SysConf;
import com.http.apibean.UserInfo;
import com.http.model.HttpData;
import com.moqi.sdk.callback.SplashAdCallBack;
import com.moqi.sdk.manager.splash.MQSplashAdView;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

public final class LaunchActivity extends ParentActivity {

    //是否是热启动
    public boolean hotLaunch = false;
    /**
     * The timeout runnable is posted and removed only on this view, so any cancel must go through
     * rlParent.
     */
    public RelativeLayout rlParent;
    public FrameLayout flAdContainer;
    /**
     * Hosts cloudrunnable: both its posting in initData and its removal after a good init go
     * through this view.
     */
    public ImageView ivLaunchPic;

    /**
     * Posted 3 s after a cold-launch init request; if apiAppInit has not succeeded by then, it
     * falls back to the cloud-domain lookup, and a successful init removes it first.
     */
    public Runnable cloudrunnable = new Runnable() {
        @Override
        public void run() {
            if (!initSuccess) {
                apiCloudDomain();
            }
        }
    };


    /**
     * The "hotLaunch" extra makes initData skip the init and config requests, and makes
     * goMainFromAd and the timeout finish instead of opening HomeActivity.
     */
    public static void invoke(Context activity) {
        Intent intent = new Intent(activity, LaunchActivity.class);
        intent.putExtra("hotLaunch", true);
        activity.startActivity(intent);
    }

    /**
     * Set when the splash ad fails, when there is none (hot launch), when no known platform
     * matches, or when a direct ad is clicked. It lets goMainFromAd leave at once without the
     * two-call handshake.
     */
    public boolean isLoadAdFailed = false;

    /**
     * Enters HomeActivity (finishes on a hot launch) whatever the ad or init state is. It is
     * posted on rlParent, so only removeCallbacks on rlParent cancels it.
     */
    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            goMainFromTimeOut();
        }
    };


    /**
     * Must run before checkProtocol, because initData reads hotLaunch and posts on rlParent and
     * ivLaunchPic.
     */
    private void initViews() {
        hotLaunch = getIntent().getBooleanExtra("hotLaunch", false);
        rlParent = findViewById(R.id.rlParent);
        flAdContainer = findViewById(R.id.flAdContainer);
        ivLaunchPic = findViewById(R.id.ivLaunchPic);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lanch);
        initViews();
        checkProtocol();
    }

    /**
     * Gates initData on the stored agreement flag. With no stored agreement, a dialog is shown
     * only when the config asks for it: agreeing starts initData and refusing exits the app; when
     * no dialog is needed, agreement is recorded and initData runs at once.
     */
    private void checkProtocol() {
        boolean agreePrivate = PreferenceStore.getInstance().getBoolean(AppConstants.agreePrivate, false);
        if (!agreePrivate) {
            if (AdConfigManager.instance.needShowProtocol()) {
                DialogProtocol dialogProtocol = new DialogProtocol(this);
                dialogProtocol.show();
                dialogProtocol.setAgreeBack(new DialogProtocol.AgreeCallback() {
                    @Override
                    public void agree(boolean isAgree) {
                        if (isAgree) {
                            initData();
                        } else {
                            AppUtils.exitApp();
                        }
                    }
                });
            } else {
                PreferenceStore.getInstance().putBoolean(AppConstants.agreePrivate, true);
                initData();
            }

        } else {
            initData();
        }

    }


    //初始化是否成功
    public boolean initSuccess;

    // Set once initData has run; a pause after it makes the next resume post the timeout again.
    private boolean dataStarted = false;
    private boolean timeOutPaused = false;

    /**
     * The timeout is armed before any request, so every branch has a way out. Cold-launch example:
     * with no stored count, launchCount reads as 1, SDK init is left to apiGetAd after the ad
     * config arrives, and 2 is stored; on the next launch the count is 2, so the SDKs are
     * initialised here before the splash ad.
     */
    private void initData() {
        dataStarted = true;
        // The device id header is set before any request below is sent.
        EasyConfig.getInstance().addHeader("Device-Id", DeviceUtils.getUniqueDeviceId());

        rlParent.postDelayed(timeOutRunnable, 10 * 1000);   //10秒超时 直接进入首页

        if (hotLaunch) {
            // A hot launch uses only the ad config already in memory; no request is made.
            AdResp.AdBean adBean = AdConfigManager.instance.getAdBean("1");
            if (adBean != null) {
                loadSplashAd(adBean);
            } else {
                isLoadAdFailed = true;
                goMainFromAd();   //无开屏直接进入
            }
        } else {
            // The dialog is hidden again by loadSplashAd, goMainFromAd, goMainFromTimeOut or
            // startAct.
            showDialog();
            int launchCount = PreferenceStore.getInstance().getInt(AppConstants.launchCount, 1);
            AdConfigManager.instance.launchCount = launchCount;
            if (launchCount != 1) {
                AdManager2.instance.initSdks();   //非首次启动 提前开屏前初始化广告
            }

            apiAppInit(false);
            ivLaunchPic.postDelayed(cloudrunnable, 3 * 1000);

            // The ad config request runs alongside init, so either the splash ad or apiSwitch may
            // end the launch first.
            apiGetAd();
            PreferenceStore.getInstance().putInt(AppConstants.launchCount, launchCount + 1);
        }


    }


    /**
     * True once onResume or an ad callback has called goMainFromAd; the next call then leaves.
     * Cleared on every pause, so an ad that ends while the screen is hidden waits for the next
     * resume.
     */
    public boolean canJumpImmediately = false;

    @Override
    public void onResume() {
        super.onResume();
        // Each resume after a pause, once initData has run, restarts the full 10 s, so time spent
        // on another screen such as an ad's landing page does not count.
        if (timeOutPaused) {
            rlParent.removeCallbacks(timeOutRunnable);
            rlParent.postDelayed(timeOutRunnable, 10 * 1000);
        }
        // Trace: on first resume the flag is false, so goMainFromAd only sets it, and the ad's
        // close call then leaves. If the ad ends while paused, its callback sets the flag and this
        // call leaves. After a direct-ad click isLoadAdFailed is set, so this call leaves at once.
        if (AdConfigManager.instance.isAdSlotEnabled("1")) {   //有开屏
            goMainFromAd();
            canJumpImmediately = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that an ad callback arriving while the screen is hidden only arms the jump
        // instead of leaving.
        canJumpImmediately = false;
        // The timeout is posted again on the next resume once initData has run.
        rlParent.removeCallbacks(timeOutRunnable);
        timeOutPaused = dataStarted;
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * 进入首页 广告原因
     */
    private void goMainFromAd() {
        // Before leaving, the timeout is removed so it cannot fire afterwards; otherwise this call
        // only records itself for the other half of the handshake.
        if (canJumpImmediately || isLoadAdFailed) {
            rlParent.removeCallbacks(timeOutRunnable);
            hideDialog();
            if (hotLaunch) {
                finish();
            } else {
                Logger.error("==========>> 进入首页 从广告入口 ");
                startAct();
            }
        } else {
            canJumpImmediately = true;
            Logger.error("==========>> 进入首页 从广告入口 22222");
        }
    }

    /**
     * 进入首页 初始化
     */
    private void goMainFromInit() {
        // Only apiSwitch calls this, and apiSwitch is reached only from a cold launch, so there is
        // no hot-launch branch here.
        rlParent.removeCallbacks(timeOutRunnable);
        Logger.error("==========>> 进入首页 从初始化入口 或无广告");
        startAct();
    }

    /**
     * 进入首页 超时
     */
    private void goMainFromTimeOut() {
        Logger.error("==========>> 进入首页 超时延迟10秒 ");
        // Ignores the ad and init state; the dialog is hidden in both branches, through startAct
        // in the cold case.
        if (hotLaunch) {
            hideDialog();
            finish();
        } else {
            startAct();
        }
    }

    /**
     * 加载闪屏广告
     */
    private void loadSplashAd(AdResp.AdBean adBean) {
        // Dispatches on sdk_id to a direct image, the moqi SDK or the belvovik SDK. An unknown id
        // counts as a failure and leaves at once.
        hideDialog();
        // The request is reported before dispatch, so an ad for an unknown platform is reported
        // too.
        AdManager2.instance.reportAdEvent(adBean);
        // sdk_id is compared as a string against the platform ids held in AdPlatformConfig.
        String sdkID = String.valueOf(adBean.getSdk_id());
        AdPlatformConfig adPlatformConfig = AdPlatformConfig.instance;
        if (sdkID.equals(adPlatformConfig.selfSdkId)) {
            //直投广告
            flAdContainer.removeAllViews();
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image copies the container's layout params so it covers the same area.
            imageView.setLayoutParams(flAdContainer.getLayoutParams());
            flAdContainer.addView(imageView);
            // Only type 0 loads an image; any other type leaves an empty view until the 3 s
            // timeout below.
            if (adBean.getSdk_type() == 0) {   //图片
                ImageLoader.instance.load(imageView, adBean.getImg_url());
                // The same event codes are used in every branch: 1 when shown, 2 on click, 4 on
                // completion, and 3 with an error text.
                AdManager2.instance.reportAdEventType(adBean, 1);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager2.instance.reportAdEventType(adBean, 2);
                        AdConfigManager.instance.handleJump(LaunchActivity.this, adBean.getJump_id(), 0, adBean.getJump_url());
                        // Set after the jump starts, so when this screen resumes from the landing
                        // page, the goMainFromAd call in onResume leaves at once.
                        isLoadAdFailed = true;
                    }
                });
            }
            // A direct ad gets 3 s: the 10 s timer is replaced, and the timeout path calls
            // startAct, or finishes on a hot launch.
            rlParent.removeCallbacks(timeOutRunnable);
            rlParent.postDelayed(timeOutRunnable, 3 * 1000);
        } else if (sdkID.equals(adPlatformConfig.moqiSdkId)) {
            //调用广告SDK的开屏广告展示
            MQSplashAdView splashAd = new MQSplashAdView(this, AdConfigManager.instance.getConfig("1", adPlatformConfig.moqiSdkId), flAdContainer);
            splashAd.setSplashAdCallBack(new SplashAdCallBack() {
                @Override
                public void onAdColseType(int i) {

                }

                @Override
                public void onAdShow() {
                    Logger.error("============>> onAdShow");
                    // A shown ad stops the timeout, so from then on only complete, skip, close or
                    // fail can end the launch.
                    rlParent.removeCallbacks(timeOutRunnable);
                    AdManager2.instance.reportAdEventType(adBean, 1);
                }

                @Override
                public void onAdClick() {
                    AdManager2.instance.reportAdEventType(adBean, 2);
                }

                @Override
                public void onAdComplete() {
                    Logger.error("============>> td 广告展示完成 进入首页");
                    AdManager2.instance.reportAdEventType(adBean, 4);
                    goMainFromAd();
                }

                @Override
                public void onAdFail(int i, String s) {
                    // Only the first failure is reported and acted on; setting isLoadAdFailed also
                    // makes goMainFromAd leave without waiting for a resume.
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        AdManager2.instance.postAdStats(adBean, 3,
                                AdManager2.instance.formatError(i, s));
                        goMainFromAd();
                    }
                }

                @Override
                public void onAdCached() {

                }

                @Override
                public void onAdSkipped() {
                    goMainFromAd();
                }

                @Override
                public void onAdClose() {
                    // Complete, skip and close can each call goMainFromAd; all of them go through
                    // the same handshake.
                    goMainFromAd();
                }
            });
            flAdContainer.removeAllViews();
            flAdContainer.addView(splashAd);

            splashAd.loadAd();
        } else if (sdkID.equals(adPlatformConfig.dormelorSdkId)) {
            //ac
            AcSplashAd acSplashAd = new AcSplashAd();
            // posId is the slot-1 config for this platform.
            String posId = AdConfigManager.instance.getConfig("1", adPlatformConfig.dormelorSdkId);
            Logger.error("==========>>>>  posId = " + posId);
            acSplashAd.loadAd(this, flAdContainer, posId, new AcSplashAdListener() {

                @Override
                public void onLoaded() {

                }

                @Override
                public void onExposure() {
                    Logger.error("============>> onAdShow");
                    // As with the other SDK, exposure stops the timeout so the ad alone decides
                    // when to leave.
                    rlParent.removeCallbacks(timeOutRunnable);
                    AdManager2.instance.reportAdEventType(adBean, 1);
                }

                @Override
                public void onClick() {
                    AdManager2.instance.reportAdEventType(adBean, 2);
                }

                @Override
                public void onClose() {
                    goMainFromAd();
                }

                @Override
                public void onError(int errorCode, String errorType, String errorMsg) {
                    if (!isLoadAdFailed) {
                        isLoadAdFailed = true;
                        Logger.error("================>>>> " + errorType + " --->>> " + errorMsg);
                        String errorStr = AdManager2.instance.formatError(errorType, errorMsg);
                        AdManager2.instance.postAdStats(adBean, 3, errorStr);
                        // The error type "初始化" marks an SDK init failure. The SDKs are
                        // re-initialised and the launch still proceeds.
                        if ("初始化".equals(errorType)) {
                            AdManager2.instance.initSdks();   //初始化失败 重新初始化
                        }
                        goMainFromAd();
                    }
                }
            });
        } else {
            isLoadAdFailed = true;
            goMainFromAd();
        }
    }


    /**
     * iscloud is true when called after a cloud host has been set. A failed result or missing
     * sys_conf does nothing, leaving cloudrunnable and the timeout in place; on success the config
     * is kept in memory and persisted, then apiSwitch is requested.
     */
    public void apiAppInit(boolean iscloud) {
        EasyHttp.post(this)
                .api(new AppInitApi())
                .request(new HttpCallbackProxy<HttpData<AppInitApi.Bean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<AppInitApi.Bean> result) {
                        Logger.error("==========>>>> appinit " + GsonUtils.toJson(result.getResult()));
                        if (result.isRequestSuccess()) {
                            if (result.getResult() != null && result.getResult().getSys_conf() != null) {
                                // Marking success and removing cloudrunnable keeps the cloud
                                // fallback from running after a good init.
                                initSuccess = true;   //初始化成功
                                ivLaunchPic.removeCallbacks(cloudrunnable);
                                SysConf sysConf = result.getResult().getSys_conf();
                                BaseApp.getInstance().setSysConf(sysConf);
                                WatchHistoryStore.saveObject(BaseApp.getInstance(), sysConf);

                                PreferenceStore.getInstance().putString(AppConstants.p2pConfigStr, sysConf.getP2p_config_str());


                                UserInfo userInfo = result.getResult().getUser_info();
                                // The token is stored and sent as a header only when present; an
                                // empty token leaves any earlier one as it was.
                                if (!TextUtils.isEmpty(userInfo.getToken())) {
                                    PreferenceStore.getInstance().putString(AppConstants.appToken, userInfo.getToken());
                                    PreferenceStore.getInstance().putInt(AppConstants.userId, userInfo.getUser_id());

                                    EasyConfig.getInstance().addHeader("token", userInfo.getToken());
                                }
                                // An absent cloud_share is stored as an empty string, so an older
                                // value does not survive.
                                if (!TextUtils.isEmpty(sysConf.getCloud_share())) {
                                    PreferenceStore.getInstance().putString(AppConstants.cloudShare, sysConf.getCloud_share());
                                } else {
                                    PreferenceStore.getInstance().putString(AppConstants.cloudShare, "");
                                }
                                if (!TextUtils.isEmpty(sysConf.getHost_main())) {
                                    // The stored host is encrypted with the user id text as key;
                                    // only a non-cloud init also sets the plain host as the main
                                    // host in memory.
                                    String main_host = DesDomainCipher.encrypt(sysConf.getHost_main(), String.valueOf(userInfo.getUser_id()));
                                    PreferenceStore.getInstance().putString(AppConstants.hostMainApi, main_host);
                                    if (!iscloud) {
                                        BaseApp.getInstance().setMainHost(sysConf.getHost_main());
                                    }      //云域名初始化 未设置主域名
                                }
                                String hostBack = sysConf.getHost_main_backup();
                                if (!TextUtils.isEmpty(hostBack)) {
                                    String backHost = DesDomainCipher.encrypt(hostBack, String.valueOf(userInfo.getUser_id()));
                                    PreferenceStore.getInstance().putString(AppConstants.hostMainBackup, backHost);

                                    // The backup hosts are stored encrypted as one string but
                                    // split on commas for memory: "x,y" gives a list of two domain
                                    // urls.
                                    String str = sysConf.getHost_main_backup();
                                    String[] strings = str.split(",");
                                    BaseApp.getInstance().setDomainUrls(Arrays.asList(strings));
                                }

                                AdConfigManager.instance.setInitStep(6);

                                // The switch list is requested only after a good init, so
                                // goMainFromInit can only follow a successful init.
                                apiSwitch();
                            }


                        }
                    }
                });
    }

    /**
     * 请求云域名
     */
    public void apiCloudDomain() {
        String url = AdConfigManager.instance.getCloudDomainUrl();
        Logger.error("=========>>>> 云域名；" + url);

        // A network failure does nothing here; the launch then moves on by the 10 s timeout.
        HttpHelper.get(url, new HttpHelper.Callback() {
            @Override
            public void onSuccess(final Response response) {
                try {
                    String realHost = response.body().string().trim();
                    // The body counts as a host only if it is non-empty, contains "http" and does
                    // not contain "xml"; anything else is dropped and init is not retried.
                    if (!TextUtils.isEmpty(realHost) && !realHost.contains("xml") && realHost.contains("http")) {
                        BaseApp.getInstance().setCloudHost(realHost);
                        Logger.error("========>>> 启用云域名初始化 " + realHost);
                        apiAppInit(true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
    }

    public void apiGetAd() {
        // The cached ad config is applied and its splash ad shown before the network request, so
        // the splash does not wait for the network.
        AdResp adResp = WatchHistoryStore.readObject(BaseApp.getInstance(), AdResp.class);     //本地缓存的广告配置
        if (adResp != null) {
            BaseApp.getInstance().setAdResp(adResp);
            AdConfigManager adConfigManager = AdConfigManager.instance;
            if (adConfigManager.isAdSlotEnabled("1")) {
                AdResp.AdBean adBean = adConfigManager.getAdBean("1");
                if (adBean != null) {
                    loadSplashAd(adBean);
                }
            }
        }
        // The network copy then replaces the config in memory and in storage.
        EasyHttp.post(this)
                .api(new AppAdApi())
                .request(new HttpCallbackProxy<HttpData<AdResp>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<AdResp> result) {

                        Logger.error("==========>>>> apiGetAd " + GsonUtils.toJson(result.getResult()));
                        if (result.isRequestSuccess()) {
                            if (result.getResult() != null) {
                                // The flag under getDConfigKey defaults to true, so the first run
                                // takes the network ads conf as it is and clears the flag; later
                                // runs merge the cached and network confs, and skip the merge when
                                // there is no cache.
                                boolean b = PreferenceStore.getInstance(AppConstants.adConfig).getBoolean(AppConstants.instance.getDConfigKey(), true);

                                if (b) {  //设备第一次启动
                                    AdConfigManager.instance.setAdsConf(result.getResult().getAdsconf());
                                    PreferenceStore.getInstance(AppConstants.adConfig).putBoolean(AppConstants.instance.getDConfigKey(), false);
                                } else {
                                    if (adResp != null) {   //本地和网络同时解析对比
                                        AdConfigManager.instance.mergeAdsConf(adResp.getAdsconf(), result.getResult().getAdsconf());
                                    }
                                }
                                BaseApp.getInstance().setAdResp(result.getResult());
                                WatchHistoryStore.saveObject(BaseApp.getInstance(), result.getResult());

                                // On the first launch the SDKs are initialised here, once the ad
                                // config is in place, rather than in initData; an exception is
                                // only logged, so the launch continues.
                                if (AdConfigManager.instance.launchCount == 1) {
                                    //初次启动 开屏前
                                    try {
                                        AdManager2.instance.initSdks();
                                        Logger.error("=================>>> 初次启动 广告初始化");
                                    } catch (Exception exception) {
                                        Logger.error("===========>>> " + exception.getMessage());
                                    }
                                }


                            }
                        }

                    }
                });

    }


    /**
     * An empty or failed result stores nothing and leaves the launch to the splash ad or the
     * timeout.
     */
    public void apiSwitch() {
        EasyHttp.post(this)
                .api(new SwitchApi())
                .request(new HttpCallbackProxy<HttpData<List<SwitchApi.Bean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<SwitchApi.Bean>> result) {
                        if (result.isRequestSuccess()) {
                            if (result.getResult() != null) {
                                if (result.getResult().size() > 0) {
                                    Logger.error("==========>>>> SwitchApi " + GsonUtils.toJson(result.getResult()));
                                    AdConfigManager.instance.setSwitches(result.getResult());

                                    //首次启动或无开屏广告时直接进入首页
                                    if (AdConfigManager.instance.launchCount == 1 || !AdConfigManager.instance.isAdSlotEnabled("1")) {
                                        goMainFromInit();
                                    }

                                }
                            }
                        }
                    }
                });

    }

    /**
     * Shared by the cold-launch routes; it hides the dialog shown in initData before opening
     * HomeActivity.
     */
    public void startAct() {
        hideDialog();
        startActivity(HomeActivity.class);
    }


}
