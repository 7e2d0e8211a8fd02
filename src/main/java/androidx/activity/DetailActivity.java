/*
 * Runs the detail and playback screen for one video whose id arrives in the launching intent.
 * onCreate builds the views and player, then initData fetches the system config if no P2P config
 * string is cached, calls a local control endpoint on BaseApp.port, and then loads ad settings and
 * the video detail. apiDetail picks the episode, and startPlay either plays at once or first
 * fetches a play address through apiVodCk; the mTicker runnable then refreshes that address in
 * place as it expires. videosEntity, curPosition, currentVideoBean and ckExpire are the shared
 * state every path reads. EventBus events and the control buttons switch episodes, start downloads
 * and resume playback after ads.
 */
package androidx.activity;

import android.content.Context;
import com.dormelor.sdk.library.Logger;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BaseApp;
import com.ParentActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.dialog.SlideCheckDg;
import com.dialog.UpgradeDg;
import com.dialog.WarningTipDg;
import com.event.AdDownloadEvent;
import com.event.AdPlayEvent;
import com.event.OnResumePlay;
import com.event.VideoDownloadPosition;
import com.event.VideoSeekToPosition;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.DialogHelper;
import com.dormelor.sdk.library.DownloadDbManager;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.HttpHelper;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.SpeedPopup;
import com.dormelor.sdk.library.VideoPositionPopup;
import com.dormelor.sdk.library.VpnChecker;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.dormelor.sdk.library.CastManager;
import com.dormelor.sdk.library.DesDomainCipher;
import com.quarevex.DetailFg;
import com.quarevex.HomeFg;
import com.quarevex.HomePushFg;
import com.google.android.exoplayer2.util.Assertions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.request.PostRequest;
import com.http.api.AppAdApi;
import com.http.api.ConfigIndexApi;
import com.http.api.DetailApi;
import com.http.api.DownloadStatsApi;
import com.http.api.PlayStatsApi;
import com.http.api.RestartApi;
import com.http.api.VodUrlApi;
import com.http.apibean.AdResp;
import com.http.apibean.DownloadAddSuccessEntry;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.SysConf;
import com.http.apibean.VideoBean;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.other.AppUtils;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.pp.hls;
import com.widget.LinkTvView;
import com.android.cast.dlna.dmc.DLNACastManager;
import com.widget.MineVideoController;
import com.widget.PlayAdView;
import com.widget.PlayErrorView;
import com.widget.PlayTitleView;
import com.widget.PlayVodControlView;
import com.widget.VideoFastView;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Handles every clickable view of its own layout and player components in one onClick, keyed by
 * view id.
 */
public class DetailActivity extends ParentActivity implements View.OnClickListener {
    public LinkTvView linkTvView;
    /**
     * Time in epoch milliseconds when the current play address stops being valid, set from the
     * response's expire_time in seconds times 1000. mTicker compares it with the clock.
     */
    private long ckExpire = 0;
    /**
     * Holds the sek value from the last successful play-address response.
     */
    private String sek = "";
    public ImageView ivBack;
    public RelativeLayout rlVdeo, rlNoNet, rlLoading;
    public ImageView ivLoading;
    public VideoView videoView;
    public DetailFg detailFg;
    public VideoEntity videosEntity;
    public VideoBean currentVideoBean;

    /**
     * True while a slide check dialog from apiVodCk is open, so mTicker does not request another
     * address. Only a callback code of 100 clears it.
     */
    private boolean isShowingCheck = false;

    /**
     * Bound to the main looper, so mTicker runs on the UI thread, where it touches the player's
     * state and starts requests.
     */
    private Handler mTimeHander = new Handler(Looper.getMainLooper());
    public int vodId;
    /**
     * Index into videosEntity's map_list, not the episode's collection number; 0 means the first
     * entry.
     */
    private int curPosition = 0;
    /**
     * Wall-clock milliseconds when startPlayNow last started playback; statsPlay subtracts it from
     * the current time to get the time spent watching.
     */
    public long recordPlayTime = 0;

    /**
     * Polls every 10 seconds after the first post. When the address has expired it calls apiVodCk
     * with isNeedUpdateCk true, which only pushes a new ck to hls and keeps the current url
     * playing. Example: expire_time 5000 gives ckExpire 5,000,000 ms, so the first tick after that
     * clock value triggers a refresh.
     */
    private final Runnable mTicker = new Runnable() {

        public void run() {
            if (System.currentTimeMillis() > ckExpire && !isShowingCheck) {//ck 已过期且未在验证中，重新获取播放地址
                // currentVideoBean is always set before the first post of this runnable, because
                // apiVodCk stores it before it posts the ticker.
                apiVodCk(vodId, currentVideoBean.getId(), currentVideoBean.getCollection(), true);
            }
            // Reposts itself on every run, so only removeCallbacks in apiVodCk or onDestroy stops
            // the chain.
            mTimeHander.postDelayed(this, 10000);//10秒后继续
        }
    };
    public MineVideoController controller;
    public PlayTitleView titleView;
    public PlayAdView playAdView;
    /**
     * Set by apiCheckRestart when the server says so; while true, startPlayNow never starts the
     * player.
     */
    public boolean userNeedRestart = false;
    /**
     * Playback rate restored when a long-press speed-up ends and applied each time playback
     * reaches the playing state.
     */
    public float curSpeed = 1.0f;
    /**
     * Play url built by AppUtils.getPlayUrl from the last normal (non-update) apiVodCk response.
     */
    public String videoUri = "";


    /**
     * 播放视频状态监听对象。
     */
    public BaseVideoView.SimpleOnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {

            switch (playState) {
                case -1://播放错误
                    ivBack.setVisibility(View.VISIBLE);
                    break;
                case 0://初始未播放
                    ivBack.setVisibility(View.GONE);
                    break;
                case 3://播放中

                    ivBack.setVisibility(View.GONE);
                    // The size is only logged. The speed is set again here, so curSpeed also
                    // applies to each newly loaded url.
                    int[] videoSize = videoView.getVideoSize();
                    Logger.debug("======>>> 视频宽：" + videoSize[0]);
                    Logger.debug("======>>> 视频高：" + videoSize[1]);
                    videoView.setSpeed(curSpeed);
                    //读取播放进度，跳转到指定位置播放
                    long watchPosition = AdConfigManager.instance.getWatchPosition(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection());
                    if (watchPosition != -1) {
                        videoView.seekTo(watchPosition);
                    }
                    break;
                case 4://暂停播放

                    //保存播放进度
                    AdConfigManager.instance.saveWatchPosition(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection(), videoView.getCurrentPosition());
                    //当前页面在前台时展示暂停广告
                    if (ActivityUtils.getTopActivity() instanceof DetailActivity && !BaseApp.getInstance().isBackground) {
                        // Slot "11" is used only when it is enabled and the screen is landscape;
                        // every other case uses slot "9".
                        if (AdConfigManager.instance.isAdSlotEnabled("11") && isLand(DetailActivity.this)) {
                            isDormelorInsert = true;
                            AdManager2.instance.showAd(DetailActivity.this, flPauseAd, "11");
                        } else {
                            isDormelorInsert = true;
                            AdManager2.instance.showAd(DetailActivity.this, flPauseAd, "9");
                        }
                    }
                    break;
                case 5://播放完成
                    //如果有下一集就播放下一集，否则不播放
                    if (curPosition + 1 < videosEntity.getMap_list().size()) {
                        eventVideoPostion(new VideoSeekToPosition(curPosition + 1));
                    }
                    break;
            }
        }

        /**
         * 播放器状态改变监听。
         *
         * @param playerState 播放器状态。
         */
        @Override
        public void onPlayerStateChanged(int playerState) {

            // Only the small-screen (10) and full-screen (11) modes are logged; other modes are
            // ignored.
            switch (playerState) {
                case 10://小屏

                    Logger.debug("============>>>  小屏");
                    break;
                case 11://全屏

                    Logger.debug("============>>>  全屏");
                    break;
            }
        }
    };
    public FrameLayout flPauseAd;
    public boolean isOpenCling = false;
    public boolean isDormelorInsert = false;

    /**
     * Starts this screen for a video id; initViews reads the "id" extra back, with 0 when it is
     * missing.
     */
    public static void invoke(Context context, int id) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.xglo_activity_video_play_detail);
        initViews();
        initPlayer();
        initData();
    }

    /**
     * Entry point for loading, also run again by the retry button and by apiConfIndex after a
     * config arrives. Any exception thrown while starting the requests is swallowed.
     */
    private void initData() {
        try {
            // With no cached P2P config, the system config is fetched first, and its success path
            // calls initData again. Once the config is stored, the second pass takes the else
            // branch. A response without a config string does not start a second pass.
            if (TextUtils.isEmpty(PreferenceStore.getInstance().getString(AppConstants.p2pConfigStr))) {
                apiConfIndex();
            } else {
                // Calls BaseApp.loadP2pSdk only while BaseApp.port is below 7000; apiDeviceSign
                // then needs a port above 0 to continue.
                if (BaseApp.port < 7000) {
                    BaseApp.loadP2pSdk();
                }
                apiDeviceSign();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Builds the controller from stacked component views and routes their buttons to onClick. It
     * needs videoView from initViews, and it hands flPauseAd, taken from the vod control view, to
     * the pause-ad code in the state listener.
     */
    private void initPlayer() {
        controller = new MineVideoController(this);
        controller.setEnableOrientation(true);

        PrepareView prepareView = new PrepareView(this);//准备播放界面
        prepareView.setClickStart();
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        thumb.setImageResource(R.mipmap.icon_video_load_first_bg);
        controller.addControlComponent(prepareView);

        linkTvView = new LinkTvView(this);
        controller.addControlComponent(linkTvView);
        controller.addControlComponent(new CompleteView(this)); //自动完成播放界面

        controller.addControlComponent(new PlayErrorView(this));

        titleView = new PlayTitleView(this);

        titleView.findViewById(R.id.ivLinkTv).setOnClickListener(this);
        controller.addControlComponent(titleView);//标题

        playAdView = new PlayAdView(this);
        playAdView.findViewById(R.id.tvReward).setOnClickListener(this);//激励广告
        playAdView.findViewById(R.id.tvShare).setOnClickListener(this);//分享应用

        controller.addControlComponent(playAdView);

        PlayVodControlView vodControlView = new PlayVodControlView(this);
        vodControlView.setEnableSkip(false);
        vodControlView.findViewById(R.id.ivFastForward).setOnClickListener(this);//快进按钮
        vodControlView.findViewById(R.id.tvSpeed).setOnClickListener(this);//倍速
        vodControlView.findViewById(R.id.ivNextSet).setOnClickListener(this);//下一集
        vodControlView.findViewById(R.id.tvChoiceSet).setOnClickListener(this);//选集
        flPauseAd = vodControlView.findViewById(R.id.flPauseAd);

        controller.addControlComponent(vodControlView);

        GestureView gestureView = new GestureView(this);
        controller.addControlComponent(gestureView);//滑动手势控制视图

        VideoFastView videoFastView = new VideoFastView(this);//快进视频（长按倍速）
        controller.addControlComponent(videoFastView);

        // A long press plays at 2.5x and shows the fast overlay; releasing it goes back to
        // curSpeed rather than to 1.0.
        controller.setOnSpeedListener(new MineVideoController.SpeedListener() {
            @Override
            public void onCancelSpeed() {
                videoView.setSpeed(curSpeed);
                videoFastView.hide();
            }

            @Override
            public void onSpeed() {
                videoView.setSpeed(2.5f);
                videoFastView.show();
            }
        });

        controller.setCanChangePosition(true); //是否可以拖动进度条

        // The state listener is added after the controller is set, so every state change from here
        // on reaches mOnStateChangeListener.
        videoView.setVideoController(controller);
        videoView.addOnStateChangeListener(mOnStateChangeListener);
    }


    /**
     * 初始化view
     */
    private void initViews() {
        rlVdeo = findViewById(R.id.rlVdeo);
        rlNoNet = findViewById(R.id.rlNoNet);
        rlLoading = findViewById(R.id.rlLoading);
        findViewById(R.id.btnRetry).setOnClickListener(this);

        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivLoading = findViewById(R.id.ivLoading);
        Glide.with(this).load(R.mipmap.zz_gif_loading_1).into(ivLoading);
        videoView = findViewById(R.id.videoView);

        vodId = getIntent().getIntExtra("id", 0);
        Logger.debug("=========>>>> 详情视频id =  " + vodId);
        detailFg = new DetailFg();
        FragmentUtils.add(getSupportFragmentManager(), detailFg, R.id.rlFragment);
        apiCheckRestart();
    }

    //检查是否需要重启
    private void apiCheckRestart() {
        // Sends the client id and the stored user id. An is_restart of 1 sets userNeedRestart and
        // shows WarningTipDg; any other value, or no result, changes nothing.
        EasyHttp.post(this).api(new RestartApi(
                AdConfigManager.instance.clientId, PreferenceStore.getInstance().getInt(AppConstants.userId), 0))
                .request(new HttpCallbackProxy<HttpData<RestartApi.Bean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<RestartApi.Bean> result) {
                        if (result.getResult() != null) {
                            if (result.getResult().getIs_restart() == 1) {
                                Logger.debug("==========>>> 该用户需要重启");
                                userNeedRestart = true;
                                new WarningTipDg(DetailActivity.this).show();
                            }
                        }
                    }
                });
    }


    /**
     * 获取系统设置
     */
    private void apiConfIndex() {
        // On success it stores the SysConf in the app and on disk, and saves the P2P config
        // string. Both API hosts are stored encrypted with DesDomainCipher, keyed by the stored
        // user id as a string. A failed request switches to the no-network view, whose retry
        // button runs initData again.
        EasyHttp.post(this).api(new ConfigIndexApi()).request(new HttpCallbackProxy<HttpData<SysConf>>(this) {

            @Override
            public void onHttpSuccess(HttpData<SysConf> result) {
                Logger.debug("==========>>>> appinit " + GsonUtils.toJson(result.getResult()));
                if (result.isRequestSuccess()) {
                    if (result.getResult() != null) {
                        SysConf sysConf = result.getResult();
                        BaseApp.getInstance().setSysConf(sysConf);
                        WatchHistoryStore.saveObject(BaseApp.getInstance(), sysConf);
                        PreferenceStore.getInstance().putString(AppConstants.p2pConfigStr, sysConf.getP2p_config_str());
                        PreferenceStore.getInstance().putString(AppConstants.hostMainApi, DesDomainCipher.encrypt(sysConf.getHost_main(), String.valueOf(PreferenceStore.getInstance().getInt(AppConstants.userId))));
                        PreferenceStore.getInstance().putString(AppConstants.hostMainBackup, DesDomainCipher.encrypt(sysConf.getHost_main_backup(), String.valueOf(PreferenceStore.getInstance().getInt(AppConstants.userId))));
                        if (!TextUtils.isEmpty(sysConf.getP2p_config_str())) {
                            initData();
                        }
                    }
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                rlLoading.setVisibility(View.GONE);
                rlNoNet.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设备签名
     */
    public void apiDeviceSign() {
        if (BaseApp.port > 0) {
            HttpHelper.get("http://127.0.0.1:" + BaseApp.port + "/control?msg=verify&device_id=" + DeviceUtils.getUniqueDeviceId() + "&ts=" + System.currentTimeMillis(), new HttpHelper.Callback() {
                @Override
                public void onFailure(IOException e) {
                    Logger.debug("get失败：" + e.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    String sign = null;
                    try {
                        sign = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Logger.debug("============>>>> sign " + sign);
                    // Moves the follow-up onto the main thread, because it shows toasts and starts
                    // apiDetail there. With a VPN active, loading stops at the toast.
                    runOnUiThread(() -> {
                        Logger.debug("apiDeviceSign：onSuccess");
                        if (VpnChecker.isVpnActive(DetailActivity.this)) {
                            ToastUtils.showShort("网络异常，请检查网络且不要开启VPN模式");
                        } else {
                            runOnUiThread(DetailActivity.this::apiDetail);
                        }
                    });
                }
            });
        } else {
            rlLoading.setVisibility(View.GONE);
            rlNoNet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 详情
     */
    public void apiDetail() {
        // Ad settings are fetched only while AdManager2 is not yet initialized, in parallel with
        // the detail request. The cached AdResp is read before the request. On the first run, set
        // by a flag stored under the D config key, the fresh ads config replaces the old one.
        // Later runs merge the cached config with the new one.
        if (!AdManager2.instance.initialized) {
            AdResp adBean = WatchHistoryStore.readObject(BaseApp.getInstance(), AdResp.class);
            EasyHttp.post(this).api(new AppAdApi()).request(new HttpCallbackProxy<HttpData<AdResp>>(this) {
                @Override
                public void onHttpSuccess(HttpData<AdResp> result) {
                    Logger.debug("==========>>>> apiGetAd " + GsonUtils.toJson(result.getResult()));
                    if (result.isRequestSuccess()) {
                        if (result.getResult() != null) {
                            if (PreferenceStore.getInstance(AppConstants.adConfig).getBoolean(AppConstants.instance.getDConfigKey(), true)) {
                                AdConfigManager.instance.setAdsConf(result.getResult().getAdsconf());
                                PreferenceStore.getInstance(AppConstants.adConfig).putBoolean(AppConstants.instance.getDConfigKey(), false);
                            } else {
                                if (adBean != null) {
                                    AdConfigManager.instance.mergeAdsConf(adBean.getAdsconf(), result.getResult().getAdsconf());
                                }

                            }
                            BaseApp.getInstance().setAdResp(result.getResult());
                            WatchHistoryStore.saveObject(BaseApp.getInstance(), result.getResult());
                            try {
                                AdManager2.instance.initSdks();
                                Logger.debug("=================>>> 初次启动 广告初始化");
                            } catch (Exception e) {
                                Logger.debug("===========>>> " + e.getMessage());
                            }


                        }
                    }
                }
            });
        }
        // showDialog pairs with hideDialog in onHttpEnd, which runs whether the request succeeds
        // or fails.
        showDialog();
        EasyHttp.post(this).api(new DetailApi().setParams(vodId)).request(new HttpCallbackProxy<HttpData<VideoEntity>>(this) {
            @Override
            public void onHttpEnd(Call call) {
                super.onHttpEnd(call);
                hideDialog();
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                rlLoading.setVisibility(View.GONE);
                rlNoNet.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHttpSuccess(HttpData<VideoEntity> result) {
                if (result.isRequestSuccess()) {
                    rlLoading.setVisibility(View.GONE);
                    rlNoNet.setVisibility(View.GONE);
                    Logger.debug("==========>>>> DetailApi " + GsonUtils.toJson(result.getResult()));
                    videosEntity = result.getResult();
                    if (videosEntity != null) {
                        // Normal playback needs an empty po_url and at least one episode.
                        // Otherwise the fragment is removed and a full-size poster image is added
                        // to rlVdeo; clicking it calls jumpToTargetApp.
                        if (TextUtils.isEmpty(videosEntity.getPo_url()) && (videosEntity.getMap_list() != null && videosEntity.getMap_list().size() > 0)) {
                            detailFg.loadData(result.getResult());
                            //如果该视频有观看记录，则优先播放上一次观看的位置
                            int lastPosition = AdConfigManager.instance.getLastCollection(videosEntity.getVod_id());
                            if (lastPosition != -1 && videosEntity.getMap_list().size() > lastPosition) {
                                curPosition = lastPosition;
                                detailFg.vodPositionChange(curPosition);
                            }
                            // With ad slot "2" enabled, the reward overlay is shown and playback
                            // waits for its buttons or an AdPlayEvent; otherwise startPlay runs at
                            // once.
                            if (AdConfigManager.instance.isAdSlotEnabled("2")) {
                                playAdView.bringToFront();
                                playAdView.setVisibility(View.VISIBLE);
                            } else {
                                startPlay();
                            }
                            // sys_time is in seconds. Example: server 1000 s gives 1,000,000 ms;
                            // with a local clock of 1,700,000 ms the gap of 700,000 is over
                            // 600,000, so the time error dialog appears.
                            long localTime = System.currentTimeMillis();
                            long serverTime = videosEntity.getSys_time() * 1000L;
                            //本地时间与服务器时间相差超过10分钟时提示
                            if (Math.abs(serverTime - localTime) > 10 * 60 * 1000) {
                                DialogHelper.instance.showTimeErrorDialog(DetailActivity.this);
                            }

                        } else {
                            FragmentUtils.remove(detailFg);
                            ImageView image = new ImageView(DetailActivity.this);
                            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            rlVdeo.addView(image);
                            ImageLoader.instance.load(image, videosEntity.getPo_url());
                            image.setOnClickListener(v -> jumpToTargetApp(v));
                        }
                        // Runs for both the playback and the poster branch, whenever a detail
                        // entity was returned.
                        UpgradeDg.check(false, videosEntity.getUpgrade_info());
                    } else {
                        rlLoading.setVisibility(View.GONE);
                        rlNoNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Launches the package named in SysConf when it is set, differs from this app's own package
     * and is installed. In every other case it falls back to AdConfigManager.handleJump with the
     * poster's po_jump.
     */
    private void jumpToTargetApp(View v) {
        String packageName = "";
        if (BaseApp.getInstance().getSysConf() != null) {
            packageName = BaseApp.getInstance().getSysConf().getPackage_name();
        }
        if (!TextUtils.isEmpty(packageName)) {
            if (!Objects.equals(getPackageName(), packageName)) {
                if (com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
                    ActivityUtils.startActivity(IntentUtils.getLaunchAppIntent(packageName));
                    return;
                }
            }
        }
        AdConfigManager.instance.handleJump(DetailActivity.this, 5, 0, videosEntity.getPo_jump());
    }

    /**
     * Builds the download url from the bean's vod_url and ck, asks it for the download entry, and
     * passes the parsed DownloadAddSuccessEntry to insertDownloadInfo. That call runs inside the
     * HttpHelper callback.
     */
    private void loadVideoStart(VideoBean childVideoBean, int videoPostion) {
        // Returns when the bean has no videoUri (the vod_url fetched for it).
        if (TextUtils.isEmpty(childVideoBean.getVideoUri())) {
            Logger.debug("=========>>> 下载失败");
            return;
        }
        String urlEnd = AppUtils.getDownloadUrl(childVideoBean.getVod_url(), childVideoBean.getCk());
        Logger.debug("=========>>> 下载地址为：" + urlEnd);
        HttpHelper.get(urlEnd, new HttpHelper.Callback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String str = response.body().string();
                    Logger.debug("=========>>> get成功--" + str);
                    DownloadAddSuccessEntry entry = GsonUtils.fromJson(str, new TypeToken<DownloadAddSuccessEntry>() {
                    }.getType());
                    insertDownloadInfo(urlEnd, childVideoBean, entry, videoPostion);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * 开始设置播放地址,不设置字幕
     */
    private void setPlayerUrl(String url) {
        videoView.setUrl(url);
    }

    /**
     * 设置播放地址 设置字幕
     */
    private void setPlayerUrlWithSubtitle(String url, String subTitleUrl) {
        videoView.setUrl(url);

    }

    /**
     * 开始播放
     */
    private void startPlay() {

        // The title is the series title plus the current episode title, joined by one space.
        titleView.setTitle(videosEntity.getTitle() + " " + videosEntity.getMap_list().get(curPosition).getTitle());
        /**有观看广告记录*/
        if (AdConfigManager.instance.hasWatchRecord(vodId)) {
            VideoBean videoBean = videosEntity.getMap_list().get(curPosition);
            apiVodCk(vodId, videoBean.getId(), videoBean.getCollection(), false);
        } else {
            startPlayNow();
        }
    }

    /**
     * Does nothing at all while a restart is required; otherwise it hides the ad overlay and
     * stamps recordPlayTime before starting.
     */
    private void startPlayNow() {
        if (!userNeedRestart) {
            playAdView.setVisibility(View.GONE);
            recordPlayTime = System.currentTimeMillis();
            videoView.start();
        }
    }

    /**
     * @param vodId         视频id
     * @param vodMapId      视频子集id
     * @param collection    集数
     * @param isNeedUpdateCk 是否需要更新
     */
    public void apiVodCk(int vodId, int vodMapId, int collection, boolean isNeedUpdateCk) {
        // A response with a check_url opens the slide check and returns before any field is
        // stored. A callback code of 100 repeats the same request and clears isShowingCheck; other
        // codes leave it set, which keeps mTicker from requesting again. After that, ckExpire, sek
        // and currentVideoBean are replaced in both modes.
        showDialog();
        EasyHttp.post(this).api(new VodUrlApi(vodId, vodMapId, collection)).request(new HttpCallbackProxy<HttpData<VideoBean>>(this) {
            @Override
            public void onHttpEnd(Call call) {
                super.onHttpEnd(call);
                hideDialog();
            }

            @Override
            public void onHttpSuccess(HttpData<VideoBean> result) {
                if (result.isRequestSuccess()) {
                    hideDialog();
                    VideoBean vodUrlBean = result.getResult();
                    // The flag travels on the bean, so the branch below reads it from
                    // vodUrlBean.isUpdateck rather than from the parameter.
                    vodUrlBean.setUpdateck(isNeedUpdateCk);
                    if (!TextUtils.isEmpty(vodUrlBean.getCheck_url())) {
                        isShowingCheck = true;
                        DialogHelper.instance.showSlideCheck(DetailActivity.this, vodUrlBean.getCheck_url(), new SlideCheckDg.VerifyCallback() {

                            @Override
                            public void callBack(int callBackCode) {
                                if (callBackCode == 100) {
                                    apiVodCk(vodId, vodMapId, collection, isNeedUpdateCk);
                                    isShowingCheck = false;
                                }
                            }
                        });
                        return;
                    }
                    String videoUrl = vodUrlBean.getVod_url();
                    ckExpire = vodUrlBean.getExpire_time() * 1000L;
                    sek = vodUrlBean.getSek();
                    currentVideoBean = vodUrlBean;
                    Logger.debug("============>>> videoUrl = " + videoUrl + "  uid= ");
                    if (vodUrlBean.isUpdateck()) {//只更新ck
                        try {
                            // The ck is Base64-decoded into a string and handed to hls with the
                            // current url; per the log message, the exec result is 0 on success
                            // and -1 on failure.
                            String value = new String(EncodeUtils.base64Decode(vodUrlBean.getCk()));
                            Logger.debug("===============>>>  value = " + value);
                            Logger.debug("==========>>>> ck 更新 成功返回0，失败返回-1--->>>> " + new hls().exec("update_ck", videoUrl, value));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//正常播放流程
                        videoUri = AppUtils.getPlayUrl(videoUrl, vodUrlBean.getCk());
                        Logger.debug("============>>> videoUri = " + videoUri);
                        // Either way only the url reaches the player: setPlayerUrlWithSubtitle
                        // receives the sub_vod_url but does nothing with it.
                        if (TextUtils.isEmpty(vodUrlBean.getSub_vod_url())) {
                            setPlayerUrl(videoUri);
                        } else {
                            setPlayerUrlWithSubtitle(videoUri, vodUrlBean.getSub_vod_url());
                        }
                        startPlayNow();
                        // Removing before posting keeps a single ticker chain; without it, every
                        // episode switch would add another 10-second loop. The first check comes 1
                        // second after playback starts.
                        mTimeHander.removeCallbacks(mTicker);
                        mTimeHander.postDelayed(mTicker, 1000);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videosEntity != null && currentVideoBean != null) {
            insertHistory();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does not resume while a pause ad set isDormelorInsert, so the ad stays on screen over a
        // paused video.
        if (!isDormelorInsert) {
            videoView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing here moves the player to the paused state, which also saves the position in the
        // state listener.
        videoView.pause();
    }

    //保存记录
    public void insertHistory() {
        if (videoView.getCurrentPosition() > 0) {
            VideoBean childBean = videosEntity.getMap_list().get(curPosition);
            AdConfigManager.instance.saveWatchPosition(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection(), videoView.getCurrentPosition());
            WatchHistoryRecord entry = new WatchHistoryRecord();
            entry.setVodId(videosEntity.getVod_id());
            entry.setTitle(videosEntity.getTitle() + " " + childBean.getTitle());
            entry.setPic(videosEntity.getPic());
            entry.setIntro(videosEntity.getIntro());
            entry.setType(videosEntity.getType_pid());
            entry.setVodUrl(childBean.getVod_url());
            entry.setWatchTime(System.currentTimeMillis());
            entry.setCollection(curPosition);
            if (videoView.getDuration() <= 0) {
                entry.setPosition(0);
                entry.setDuration(0);
            } else {
                entry.setPosition(videoView.getCurrentPosition());
                entry.setDuration(videoView.getDuration());
            }
            entry.setTotal(videosEntity.getTotal());
            HistoryDb.getInstance().insert(entry);
            LastWatchVideo lastWatchVideo = new LastWatchVideo(videosEntity.getVod_id(), entry.getCollection(), entry.getPosition());
            lastWatchVideo.setName(entry.getTitle());
            WatchHistoryStore.saveObject(this, lastWatchVideo);
            AdConfigManager.instance.saveLastCollection(videosEntity.getVod_id(), curPosition);
            HomeFg.updateHomeHistory = true;
            statsPlay();
        }


    }

    @Override
    public void onDestroy() {
        // The ticker is removed first, so a pending tick cannot start a request on a destroyed
        // activity. The player is released after super.onDestroy.
        mTimeHander.removeCallbacks(mTicker);
        // Cling is stopped only if the cast button started it.
        if (isOpenCling) {
            CastManager.instance.stopCling(this);
        }
        // The cast manager is app-wide, so it must drop the device list that holds this activity.
        DLNACastManager.INSTANCE.unregisterListener(linkTvView.deviceAdapter);
        // Unregistering must stay paired with the register call in onCreate; EventBus rejects a
        // second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        videoView.release();
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first, for example to leave full screen; only when it
        // returns false does the activity finish.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Reads the orientation from the context's current resource configuration and fails through
     * Assertions when the configuration is null.
     */
    public static boolean isLand(@NonNull Context context) {
        Resources res = context.getResources();
        Assertions.checkState(res.getConfiguration() != null);
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivBack) {
            finish();
        } else if (i == R.id.ivLinkTv) {
            // Cling starts only once per activity, while the device panel opens on every click.
            if (!isOpenCling) {
                isOpenCling = true;
                CastManager.instance.startCling(this);
            }
            linkTvView.show(this);
        } else if (i == R.id.btnRetry) {
            // Retry needs a connection and passes the click throttle. It then swaps the no-network
            // view for the loading view and starts the whole initData chain again.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort("网络不可用，请检查网络");
                return;
            }
            if (ClickThrottle.isFastClick()) {
                return;
            }
            rlNoNet.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
            initData();
        } else if (i == R.id.tvSpeed) {
            new SpeedPopup(this, titleView.speedView, (TextView) v).showAtLocation(v, Gravity.RIGHT, 0, 0);

        } else if (i == R.id.ivFastForward) {
            // Skips 15 seconds forward only when the target is still before the end. Example:
            // position 590,000 ms with duration 600,000 gives 605,000, so nothing happens.
            long position = videoView.getCurrentPosition() + 15000;
            if (position < videoView.getDuration()) {
                videoView.seekTo(position);
            }
        } else if (i == R.id.tvChoiceSet) {
            if (videosEntity != null) {
                // The popup gets the current list index to mark the playing episode.
                new VideoPositionPopup(this, videosEntity.getType_pid(), videosEntity.getMap_list(), curPosition)
                        .showAtLocation((TextView) v, Gravity.RIGHT, 0, 0);
            }
        } else if (i == R.id.ivNextSet) {
            if (videosEntity != null) {
                // Same bound as on completion: the last episode has no next one, so the click does
                // nothing there.
                if (curPosition + 1 < videosEntity.getMap_list().size()) {
                    eventVideoPostion(new VideoSeekToPosition(curPosition + 1));

                }
            }
        } else if (i == R.id.tvReward) {
            // Every outcome except codes other than 0 and 1 ends in startPlay. Code 1 first
            // records the watched ad for this vod and its episode's collection number. Code 0
            // plays without a record. When no slot "2" ad is configured, playback starts at once.
            if (ClickThrottle.isFastClick()) {
                return;
            }
            AdResp.AdBean data = AdConfigManager.instance.getAdBean("2");
            if (data != null) {
                AdManager2.instance.showRewardVideo(DetailActivity.this, data, "2", new AdManager2.ResultCallback() {
                    @Override
                    public void callBack(int code) {
                        if (code == 1) {
                            int collection = videosEntity.getMap_list().get(curPosition).getCollection();
                            WatchHistoryStore.recordWatchedAd(videosEntity.getVod_id(), collection);
                            Logger.debug("==========>>> 记录看过视频的广告" + videosEntity.getTitle() + " id= " + videosEntity.getVod_id() + "  collection = " + collection);
                            startPlay();
                        } else if (code == 0) {
                            startPlay();
                        }
                    }
                });
            } else {
                startPlay();
            }

        } else if (i == R.id.tvShare) {
            // Opens HomePushFg inside the container activity, with no arguments.
            startContainerActivity(HomePushFg.class.getCanonicalName(), null);
        }
    }

    /**
     * @param videoBean    下载bean
     * @param videoPostion 集数位置
     * @param url          真实下载地址
     */
    public void insertDownloadInfo(String url, VideoBean videoBean, DownloadAddSuccessEntry s, int videoPostion) {
        Logger.debug("=============>>> 下载播放地址：" + url);
        Logger.debug("=============>>> 下载视频: " + videoBean.getTitle() + " --->>> " + videoBean.getCollection());
        XgloVideoDownloadEntity downloadEntity = new XgloVideoDownloadEntity();
        downloadEntity.setComplete_name(videosEntity.getTitle() + " " + videoBean.getTitle());
        downloadEntity.setId(videosEntity.getVod_id());
        downloadEntity.setCoverUrl(videosEntity.getPic());
        downloadEntity.setName(videosEntity.getTitle());
        downloadEntity.setLastName(videoBean.getTitle());
        downloadEntity.setVideoType(videosEntity.getType_pid());
        downloadEntity.setCollection(videoBean.getCollection());
        downloadEntity.setUrl(videoBean.getVod_url());
        downloadEntity.setDown_url(url);
        downloadEntity.setVideo_position(videoPostion);
        downloadEntity.setComplete(0);
        downloadEntity.setSize(0);
        downloadEntity.setStreamid(s.getResource());
        downloadEntity.setStatus(s.getStatus());
        downloadEntity.setOrginal_url(videoBean.getVod_url());
        downloadEntity.setTotal(videosEntity.getTotal());
        DownloadDbManager.getInstance().insert(downloadEntity);
        Logger.debug("================>>> 下载统计播放");
        EasyHttp.post(this).api(new DownloadStatsApi(vodId, videosEntity.getTitle(), videoBean.getCollection(), 1)).request(new HttpCallbackProxy<HttpData>(this) {
            @Override
            public void onHttpSuccess(HttpData result) {

            }
        });
    }


    //播放统计
    public void statsPlay() {
        if (videoView.getDuration() > 0 && System.currentTimeMillis() - recordPlayTime > 0) {
            long playDuration = videoView.getDuration() / 1000;
            //不能大于8个小时
            if (playDuration > 8 * 3600L) {
                return;
            }
            long currentPostion = System.currentTimeMillis() - recordPlayTime;
            EasyHttp.post(this).api(new PlayStatsApi(videosEntity.getType_pid(), videosEntity.getVod_id(), videosEntity.getTitle(), String.valueOf(videosEntity.getMap_list().get(curPosition).getCollection()),
                    playDuration, currentPostion / 1000, videoView.getCurrentPosition() / 1000)).request(new HttpCallbackProxy<HttpData>(this) {
                @Override
                public void onHttpSuccess(HttpData result) {
                    LogUtils.d("==========>>>> appinit " + GsonUtils.toJson(result.getResult()));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVideoDownload(VideoDownloadPosition videoDownloadPosition) {
        VideoBean chooseBean = videosEntity.getMap_list().get(videoDownloadPosition.getPosition());
        Logger.debug("========>>>> 准备下载 " + videosEntity.getTitle() + "  -->>> " + chooseBean.getTitle() + " -->> " + chooseBean.getCollection());
        apiVideoDownloadVod(chooseBean, videoDownloadPosition.getPosition());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVideoPostion(VideoSeekToPosition videoDownloadPosition) {
        Logger.debug("==============>>> 跳转集数 位置 " + videoDownloadPosition.getPosition());
        //选择的是同一集，不做处理
        if (curPosition == videoDownloadPosition.getPosition()) {
            return;
        }
        //保存播放进度
        AdConfigManager.instance.saveWatchPosition(videosEntity.getVod_id(), videosEntity.getMap_list().get(curPosition).getCollection(), videoView.getCurrentPosition());
        if (curPosition != -1) {
            videoView.release();
        }
        curPosition = videoDownloadPosition.getPosition();
        // The fragment is told about the new index before playback starts, through either the ad
        // overlay or startPlay.
        detailFg.vodPositionChange(curPosition);
        if (AdConfigManager.instance.isAdSlotEnabled("2")) {
            playAdView.bringToFront();
            playAdView.setVisibility(View.VISIBLE);
        } else {
            startPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAdPlay(AdPlayEvent adPlayEvent) {
        Logger.debug("============>>> 广告播放完成 开始加载视频");
        if (adPlayEvent.isReward())
            startPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAdDownload(AdDownloadEvent adPlayEvent) {
        if (adPlayEvent.isReward())
            detailFg.downRewardCallBack(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnResumePlay(OnResumePlay onResumePlay) {


        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDormelorInsert = false;
            }
        }, 1000);
    }


    /**
     * Requests the address with setXz(1) and, like apiVodCk, retries through the slide check on
     * callback code 100. On success the returned ck and vod_url are written onto the passed bean
     * before loadVideoStart builds the download url from them.
     */
    public void apiVideoDownloadVod(VideoBean videoBean, int videoPostion) {
        Logger.debug("================>>> apiVideoVod 获取下载剧集 " + videoBean.getCollection());
        EasyHttp.post(this).api(new VodUrlApi(vodId, videoBean.getId(), videoBean.getCollection()).setXz(1)).request(new HttpCallbackProxy<HttpData<VideoBean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<VideoBean> result) {
                if (result.isRequestSuccess()) {
                    if (!TextUtils.isEmpty(result.getResult().getCheck_url())) {
                        DialogHelper.instance.showSlideCheck(DetailActivity.this, result.getResult().getCheck_url(), new SlideCheckDg.VerifyCallback() {
                            @Override
                            public void callBack(int callBackCode) {
                                if (callBackCode == 100) {
                                    apiVideoDownloadVod(videoBean, videoPostion);
                                }
                            }
                        });
                        return;
                    }
                    videoBean.setCk(result.getResult().getCk());
                    videoBean.setVod_url(result.getResult().getVod_url());
                    loadVideoStart(videoBean, videoPostion);
                }
            }
        });
    }
}
