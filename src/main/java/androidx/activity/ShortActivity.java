/*
 * Plays the episodes of one series in a vertical, one-page-at-a-time list, moving a single
 * VideoView into the container of the selected page. onCreate builds the views and player, then
 * fetches the series detail; the detail fills the adapter, and the layout manager's page callbacks
 * call startPlay, which asks apiVodCk for the episode's URL and ck. apiVodCk either starts
 * playback or first shows a slide check and repeats the request when it passes. A main-looper
 * ticker refreshes an expired ck every 10 seconds without restarting playback. curPosition indexes
 * videoEntity's map list throughout, and positions, history and play stats are saved as the user
 * pauses, switches or leaves.
 */
package androidx.activity;

import android.content.Context;
import com.dormelor.sdk.library.Logger;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ActivityUtils;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.ParentActivity;
import com.blankj.utilcode.util.LogUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dialog.SlideCheckDg;
import com.dialog.UpgradeDg;
import com.event.AdPlayEvent;
import com.event.VideoSeekToPosition;
import com.dormelor.sdk.library.VideoPositionPopup;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.SpeedPopup;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.DialogHelper;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.dormelor.sdk.library.ViewPagerListener;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import com.quarevex.HomeFg;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.request.PostRequest;
import com.http.api.DetailApi;
import com.http.api.PlayStatsApi;
import com.http.api.VodUrlApi;
import com.http.apibean.AdResp;
import com.http.apibean.LastWatchVideo;
import com.http.apibean.VideoBean;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.other.AppUtils;
import com.other.ViewPagerLayoutManager;
import com.pp.hls;
import com.widget.MineVideoController;
import com.widget.PlayErrorView;
import com.widget.PlayShortControlView;
import com.widget.VideoFastView;

import java.util.Objects;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class ShortActivity extends ParentActivity implements View.OnClickListener {
    public FrameLayout flPauseAd;
    public TextView tvSpeed;
    /**
     * Milliseconds value compared with System.currentTimeMillis; set in apiVodCk from expire_time
     * seconds, e.g. expire_time 1000 gives 1000000.
     */
    private long ckExpire = 0;
    /**
     * While true the ticker skips refreshing; it is cleared only when a slide check reports state
     * 100.
     */
    private boolean isShowingCheck = false;
    private Handler mTimeHander = new Handler(Looper.getMainLooper());
    private int curPosition = 0;
    public long recordPlayTime = 0;
    /**
     * Reads currentVideoBean, so it must run only after a successful apiVodCk, which is the only
     * place that posts it; it refreshes with updateck true so the new ck goes to hls and playback
     * is not restarted.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {

            if (System.currentTimeMillis() > ckExpire && !isShowingCheck) {//需要重新下发cookie
                apiVodCk(vodId, currentVideoBean.getId(), currentVideoBean.getCollection(), true);

            }
            // Reschedules itself on every run; the chain ends only through removeCallbacks in
            // apiVodCk or onDestroy.
            mTimeHander.postDelayed(this, 10000);
        }
    };
    private RecyclerView mRecyclerView;
    public VideoBean currentVideoBean;
    public VideoView videoView;
    public PlayShortControlView vodControlView;
    public VideoEntity videoEntity;
    public int vodId;
    public ShortAdapter shortAdapter;
    public float curSpeed = 1.0f;
    public ImageView ivBack;
    public TextView tvTitle;
    public View viewAnchor;
    public boolean isOpenCling = false;
    private RelativeLayout rlpourl;

    /**
     * The id extra is read back in initViews as vodId, with 0 when absent.
     */
    public static void invoke(Context context, int id) {
        Intent intent = new Intent(context, ShortActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_short);
        // initViews runs first, so the videoView it finds in the layout is replaced by the one
        // initPlayer creates; initData goes last because its response fills the adapter and drives
        // playback.
        initViews();
        initPlayer();
        initData();
    }

    /**
     * obj is the series id, id and collection identify the episode; updateck false starts fresh
     * playback from the returned URL, true only pushes the new ck to hls.
     */
    private void apiVodCk(final int obj, final int id, final int collection, final boolean updateck) {
        // The dialog is hidden in onHttpEnd whatever the outcome, so a failed request does not
        // leave it showing.
        showDialog();
        EasyHttp.post(this)
                .api(new VodUrlApi(obj, id, collection))
                .request(new HttpCallbackProxy<HttpData<VideoBean>>(this) {
                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        hideDialog();
                    }

                    @Override
                    public void onHttpSuccess(HttpData<VideoBean> data) {
                        if (data.isRequestSuccess()) {
                            hideDialog();
                            VideoBean videoBean = data.getResult();
                            // A non-empty check_url means nothing is played yet; on state 100 the
                            // same request is repeated with the same arguments, and any other
                            // state leaves isShowingCheck true so the ticker stops refreshing.
                            if (!TextUtils.isEmpty(videoBean.getCheck_url())){//需要验证

                                isShowingCheck = true;
                                DialogHelper.instance.showSlideCheck(ShortActivity.this, videoBean.getCheck_url(),
                                        new SlideCheckDg.VerifyCallback() {
                                    @Override
                                    public void callBack(int state) {
                                        if (state == 100){
                                            apiVodCk(obj, id, collection, updateck);
                                            isShowingCheck = false;
                                        }
                                    }
                                });

                            }else {
                                // The flag is kept on the bean because currentVideoBean is
                                // replaced by this response on the next line.
                                videoBean.setUpdateck(updateck);
                                String link = videoBean.getVod_url();
                                ckExpire =  videoBean.getExpire_time() * 1000L;
                                currentVideoBean = videoBean;
                                Logger.error("============>>> videoUrl = " + link + "  uid= ");

                                if (videoBean.isUpdateck()) {
                                    try{
                                        // The ck is base64-decoded to text and handed with the
                                        // link to hls; any exception is printed and swallowed, so
                                        // playback goes on with the previous ck.
                                        byte[] ckSrc = EncodeUtils.base64Decode(videoBean.getCk());
                                        String s = new String(ckSrc);
                                        Logger.error("===============>>>  value decoded");
                                        int ret = new hls().exec("update_ck", link, s);
                                        Logger.error("==========>>>> ck 更新 成功返回0，失败返回-1--->>>> " + ret);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else {
                                    // Fresh playback: the URL is built from link and the raw ck,
                                    // then the ticker is restarted with its first tick after 1
                                    // second.
                                    String videoUri = AppUtils.getPlayUrl(link, videoBean.getCk());
                                    Logger.error("============>>> videoUri = " + videoUri);
                                    videoView.setUrl(videoUri);
                                    startPlayNow();
                                    // Removing first keeps only one ticker chain alive when
                                    // episodes are switched repeatedly.
                                    mTimeHander.removeCallbacks(mTicker);
                                    mTimeHander.postDelayed(mTicker, 1000);

                                }
                            }
                        }
                    }
                });
    }

    private void initData() {
        try{

            // The p2p SDK is loaded only when BaseApp.port is below 7000; any exception here is
            // swallowed, leaving the screen without detail data.
            if (BaseApp.port < 7000) BaseApp.loadP2pSdk();
            apiDetail();
        }catch (Exception e){

        }
    }

    private void initPlayer() {
        // Built in code rather than taken from the layout; startPlay later attaches it to the
        // current page's container.
        videoView = new VideoView(this);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setRenderViewFactory(TextureRenderViewFactory.create());

        MineVideoController controller = new MineVideoController(this);
        controller.setEnableOrientation(false);
        controller.addControlComponent(new CompleteView(this));
        controller.addControlComponent(new PlayErrorView(this));
        vodControlView = new PlayShortControlView(this);
        vodControlView.setShowBottomProgress(false);
        flPauseAd  = vodControlView.findViewById(R.id.flPauseAd);
        tvSpeed = vodControlView.findViewById(R.id.tvSpeed);
        tvSpeed.setOnClickListener(this);
        vodControlView.setShowBottomProgress(true);
        controller.addControlComponent(vodControlView);
        controller.addControlComponent(new GestureView(this));
        VideoFastView videoFastView = new VideoFastView(this);
        controller.addControlComponent(videoFastView);
        // Holding for fast play sets 2.5x; releasing restores curSpeed, the speed chosen through
        // the speed popup.
        controller.setOnSpeedListener(new MineVideoController.SpeedListener() {
            @Override
            public void onCancelSpeed() {
                videoView.setSpeed(curSpeed);
                videoFastView.hideFastTip();
            }

            @Override
            public void onSpeed() {
                videoView.setSpeed(2.5f);
                videoFastView.showFastTip();
            }
        });
        controller.setCanChangePosition(true);
        videoView.setVideoController(controller);

        videoView.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // On each start of playing the chosen speed is reapplied and the saved position
                // for this episode restored; -1 means none was saved.
                if (state == BaseVideoView.STATE_PLAYING){

                    int[] ints = videoView.getVideoSize();
                    Logger.error("======>>> 视频宽：" + ints[0]);
                    Logger.error("======>>> 视频高：" + ints[1]);

                    videoView.setSpeed(curSpeed);

                    long seek = AdConfigManager.instance.getWatchPosition(videoEntity.getVod_id(), videoEntity.getMap_list().get(curPosition).getCollection());
                    if (seek != -1){
                        videoView.seekTo(seek);
                    }
                }else if (state ==BaseVideoView.STATE_PLAYBACK_COMPLETED) {
                    // At the end of an episode the list scrolls to the next page, whose
                    // onPageSelected calls startPlay; the last episode just stops.
                    if (curPosition + 1 < videoEntity.getMap_list().size()){
                        mRecyclerView.smoothScrollToPosition(curPosition + 1);
                    }
                }else if (state ==BaseVideoView.STATE_PAUSED){
                    // Pausing saves the position and shows the "9" ad only when this activity is
                    // on top and the app is in the foreground.
                    AdConfigManager.instance.saveWatchPosition(videoEntity.getVod_id(),
                            videoEntity.getMap_list().get(curPosition).getCollection(),
                            videoView.getCurrentPosition());
                    if (ActivityUtils.getTopActivity() instanceof ShortActivity && !BaseApp.getInstance().isBackground){
                        AdManager2.instance.showAd(ShortActivity.this, flPauseAd, "9");
                    }

                }
            }
        });
    }

    private void initViews() {
        rlpourl = findViewById(R.id.rlVdeo);
        ivBack  = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setOnClickListener(this);
        viewAnchor = findViewById(R.id.viewAnchor);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        shortAdapter = new ShortAdapter();
        shortAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The reward button plays after a "2" reward video: event 1 also records that this
                // episode's ad was watched, event 0 plays anyway, other events do nothing, and
                // with no ad bean it plays at once; the episode used is curPosition, not the
                // clicked position.
                if (ClickThrottle.isFastClick()){
                    return;
                }
                AdResp.AdBean adBean = AdConfigManager.instance.getAdBean("2");
                if (adBean != null){
                    AdManager2.instance.showRewardVideo(ShortActivity.this, adBean, "2", new AdManager2.ResultCallback() {
                        @Override
                        public void callBack(int event) {
                            if (event == 1){
                                int collection = videoEntity.getMap_list().get(curPosition).getCollection();
                                WatchHistoryStore.recordWatchedAd(videoEntity.getVod_id(), collection);
                                Logger.error("==========>>> 记录看过视频的广告" + videoEntity.getTitle() + " id= " + videoEntity.getVod_id() + "  collection = " + collection);
                                startPlay();
                            }else if (event == 0){
                                startPlay();
                            }
                        }
                    });
                }else {
                    startPlay();
                }

            }
        });
        // onInitComplete gives the first play; onPageSelected ignores the page already playing, so
        // re-selection does not restart it.
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        shortAdapter.bindToRecyclerView(mRecyclerView);

        layoutManager.setOnViewPagerListener(new ViewPagerListener() {
            @Override
            public void onInitComplete() {
                startPlay();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {

                Logger.error("");
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (curPosition == position){
                    return;
                }
                curPosition = position;
                Logger.error("==========>>>> position = " + position);
                startPlay();
            }
        });

        videoView = findViewById(R.id.videoView);
        Intent intent = getIntent();
        // vodId is 0 when the extra is missing and is then sent to DetailApi as is.
        vodId = intent.getIntExtra("id", 0);
        Logger.error("=========>>>> 详情视频id =  " + vodId);
    }

    /**
     * Runs only once playback has advanced past 0; it saves the resume position, writes a history
     * record, the last-watched entry and last collection, flags the home history for refresh and
     * reports stats.
     */
    private void insertHistory() {

        if (videoView.getCurrentPosition() > 0){

            VideoBean videoBean = videoEntity.getMap_list().get(curPosition);
            AdConfigManager.instance.saveWatchPosition(videoEntity.getVod_id(),
                    videoEntity.getMap_list().get(curPosition).getCollection(),
                    videoView.getCurrentPosition());
            WatchHistoryRecord historyRecord = new WatchHistoryRecord();
            historyRecord.setVodId(videoEntity.getVod_id());
            // Title joins series and episode names; collection stores the list index curPosition,
            // not the episode's collection value.
            historyRecord.setTitle(videoEntity.getTitle() + " " + videoBean.getTitle());
            historyRecord.setPic(videoEntity.getPic());
            historyRecord.setIntro(videoEntity.getIntro());
            historyRecord.setType(31);
            historyRecord.setVodUrl(videoBean.getVod_url());
            historyRecord.setWatchTime(System.currentTimeMillis());
            historyRecord.setCollection(curPosition);

            // When the duration is not known yet, both position and duration are stored as 0.
            if (videoView.getDuration() <= 0){
                historyRecord.setPosition(0);
                historyRecord.setDuration(0);
            }else {

                historyRecord.setPosition(videoView.getCurrentPosition());
                historyRecord.setDuration(videoView.getDuration());
            }

            historyRecord.setTotal(videoEntity.getTotal());
            HistoryDb.getInstance().insert(historyRecord);

            // Built from the record, so it carries the zeroed position in the unknown-duration
            // case.
            LastWatchVideo lastWatchVideo = new LastWatchVideo(videoEntity.getVod_id(), historyRecord.getCollection(), historyRecord.getPosition());
            lastWatchVideo.setName(historyRecord.getTitle());
            WatchHistoryStore.saveObject(ShortActivity.this, lastWatchVideo);
            AdConfigManager.instance.saveLastCollection(videoEntity.getVod_id(), curPosition);
            HomeFg.updateHomeHistory = true;
            statsPlay();
        }
    }

    /**
     * The title always changes; when ad "2" is required nothing is played, and play resumes later
     * from the reward button or an AdPlayEvent.
     */
    private void startPlay() {
        tvTitle.setText(videoEntity.getTitle() + "  " + videoEntity.getMap_list().get(curPosition).getTitle());
        if (AdConfigManager.instance.isAdRequired("2")){
            return;
        }
        // The old stream is released and the single player detached from the previous page before
        // being added to the current page's container.
        videoView.release();
        removeViewFormParent(videoView);
        ((RelativeLayout) shortAdapter.getViewByPosition(curPosition, com.belvovik.sdk.R.id.container)).addView(videoView);
        // The URL and credential are fetched first, and apiVodCk then starts playback itself.
        VideoBean curVideo = videoEntity.getMap_list().get(curPosition);
        // Playback starts inside apiVodCk once the URL and ck arrive.
        apiVodCk(vodId, curVideo.getId(), curVideo.getCollection(), false);
    }

    /**
     * Detaches only from a RelativeLayout parent; with any other parent the view stays attached.
     */
    public static void removeViewFormParent(View v) {
        if (v == null) return;
        ViewParent parent = v.getParent();
        if (parent instanceof RelativeLayout) {
            ((RelativeLayout) parent).removeView(v);
        }
    }

    private void startPlayNow() {
        // Start time used by statsPlay to compute seconds watched.
        recordPlayTime = System.currentTimeMillis();
        videoView.start();
    }

    /**
     * 上报打点数据
     */
    private void statsPlay() {

        // Skips reporting when the duration is unknown or no time has passed since startPlayNow.
        if (videoView.getDuration() <= 0 || (System.currentTimeMillis() - recordPlayTime) <= 0){
            return;
        }

        // Milliseconds to seconds, e.g. a 2700000 ms episode gives 2700, well under the
        // 28800-second limit.
        long totalTime = videoView.getDuration() / 1000;
        // videos longer than 8 hours are not reported
        if (totalTime > 8 * 60 * 60) {
            return;
        }
        String collection = String.valueOf(videoEntity.getMap_list().get(curPosition).getCollection());
        // Watched time is wall-clock seconds since startPlayNow, pauses included, e.g. 90000 ms
        // elapsed gives 90; position is sent in seconds too.
        EasyHttp.post(this).api(new PlayStatsApi(videoEntity.getType_pid(), videoEntity.getVod_id(),
                videoEntity.getTitle(),
                collection,
                totalTime, (System.currentTimeMillis() - recordPlayTime) / 1000,
                videoView.getCurrentPosition() / 1000)
        ).request(new HttpCallbackProxy<HttpData>(this) {
            @Override
            public void onHttpSuccess(HttpData data) {
                LogUtils.d("==========>>>> appinit " + GsonUtils.toJson(data.getResult()));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventAdPlay(AdPlayEvent event) {
        Logger.error("============>>> 广告播放完成 开始加载视频");
        // Only a rewarded completion starts the episode; other ad events leave it waiting.
        if (event.isReward()){
            startPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventVideoPostion(VideoSeekToPosition event) {
        Logger.error("==============>>> 跳转集数 位置 " + event.getPosition());
        // Selecting the episode already playing does nothing; otherwise the old episode's position
        // is saved before switching.
        if (curPosition == event.getPosition()){
            return;
        }
        AdConfigManager.instance.saveWatchPosition(videoEntity.getVod_id(),
                videoEntity.getMap_list().get(curPosition).getCollection(),
                videoView.getCurrentPosition());
        if (curPosition != -1){
            videoView.release();
        }
        curPosition = event.getPosition();
        mRecyclerView.scrollToPosition(curPosition);
        // Posted so the scrolled-to page is laid out before startPlay looks up its container.
        mRecyclerView.post(this::startPlay);
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, and the activity closes only when it declines.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivBack){
            finish();
        }else if (id == R.id.tvTitle){
            if (videoEntity != null){

                // Marks only the current episode as checked so the popup highlights it.
                for (int i=0; i<videoEntity.getMap_list().size(); i++){
                    if (i == curPosition){
                        videoEntity.getMap_list().get(i).setCheck(true);
                    }else {
                        videoEntity.getMap_list().get(i).setCheck(false);
                    }
                }

                VideoPositionPopup popup = new VideoPositionPopup(this, 1, videoEntity.getMap_list(), curPosition);
                popup.showAsDropDown(viewAnchor);
            }
        }else if (id == R.id.ivFastForward){
            // Skips 15 seconds only if that stays before the end, e.g. at 50000 of 60000 ms the
            // target 65000 is not seeked to.
            long targetPosition = videoView.getCurrentPosition() + 15 * 1000;
            if (targetPosition < videoView.getDuration()){
                videoView.seekTo(targetPosition);
            }

        }else if (id == R.id.tvChoiceSet){
            if (videoEntity != null){
                TextView tvChoiceSet = (TextView) view;
                VideoPositionPopup popup = new VideoPositionPopup(this, videoEntity.getType_pid(), videoEntity.getMap_list(), curPosition);
                popup.showAtLocation(tvChoiceSet, 5, 0, 0);
            }
        }else if (id == R.id.tvSpeed){
            SpeedPopup popup = new SpeedPopup(this, vodControlView.controller, (TextView) view);
            popup.showAtLocation(view, Gravity.RIGHT, 0, 0);
        }
    }

    public void apiDetail()  {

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
            }

            @Override
            public void onHttpSuccess(HttpData<VideoEntity> data) {
                if (data.isRequestSuccess()) {

                    videoEntity = data.getResult();
                    if (videoEntity != null){
                        // With no po_url and at least one episode the list is shown; otherwise an
                        // image from po_url fills rlpourl and no episodes are loaded.
                        if (TextUtils.isEmpty(videoEntity.getPo_url()) && videoEntity.getMap_list() != null && videoEntity.getMap_list().size() > 0){

                            // The last watched index is restored only if in range, e.g. 3 with
                            // five episodes starts at index 3, while 5 is ignored.
                            int ret = AdConfigManager.instance.getLastCollection(videoEntity.getVod_id());
                            if (ret != -1 && videoEntity.getMap_list().size() > ret){
                                curPosition = ret;
                            }

                            // The first play comes from the layout manager's onInitComplete after
                            // this data is bound.
                            shortAdapter.replaceData(videoEntity.getMap_list());
                            mRecyclerView.scrollToPosition(curPosition);

                            // sys_time is in seconds; a gap above 600000 ms, ten minutes, from the
                            // device clock shows the time error dialog, e.g. 700 seconds either
                            // way.
                            long systemTime = videoEntity.getSys_time() * 1000L; // 系统时间 毫秒
                            long systemDiff = systemTime - System.currentTimeMillis();
                            if (Math.abs(systemDiff) > 600000){
                                DialogHelper.instance.showTimeErrorDialog(ShortActivity.this);
                            }
                        }else {

                            ImageView imageView = new ImageView(ShortActivity.this);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            rlpourl.addView(imageView);

                            ImageLoader.instance.load(imageView, videoEntity.getPo_url());
                            imageView.setOnClickListener(view -> openPackageOrJump(view));
                        }

                        // Runs in both branches, whenever a detail object arrives.
                        UpgradeDg.check(false, videoEntity.getUpgrade_info());
                    }
                }
            }

            private void openPackageOrJump(View view) {
                String packageName = "";
                if (BaseApp.getInstance().getSysConf() != null){
                    packageName = BaseApp.getInstance().getSysConf().getPackage_name();
                }
                // Launches the configured package only if it is set, differs from this app and is
                // installed; otherwise po_jump goes through handleJump.
                if (!TextUtils.isEmpty(packageName) && !Objects.equals(getPackageName(), packageName) && com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName)) {
                    Intent intent = IntentUtils.getLaunchAppIntent(packageName);// 跳第三方APP包名
                    ActivityUtils.startActivity(intent);
                }else {

                    AdConfigManager.instance.handleJump(ShortActivity.this, 5, 0, videoEntity.getPo_jump());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is written only after both the detail and a successful URL response have
        // arrived.
        if (videoEntity != null && currentVideoBean != null){

            insertHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        videoView.pause();

    }

    @Override
    public void onDestroy() {
        // The ticker is stopped and EventBus unregistered before the player is released.
        mTimeHander.removeCallbacks(mTicker);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        videoView.release();
    }

    public class ShortAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
        public ShortAdapter() {
            super(R.layout.item_short);
        }

        /**
         * Each bind shows or hides llTipAd from the current "2" ad requirement and routes tvReward
         * clicks to the child click listener set in initViews.
         */
        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            helper.setGone(R.id.llTipAd, AdConfigManager.instance.isAdRequired("2"));
            helper.addOnClickListener(R.id.tvReward);
        }
    }
}
