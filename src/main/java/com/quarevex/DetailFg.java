/*
 * Fills a video detail screen from a VideoEntity: title, score, area and year, episode count,
 * collection state, notice text and a horizontal episode list, with a feed ad below. onViewCreated
 * binds the views through initViews, and only then can loadData run, because it writes to those
 * views and builds one of two adapters over videoBeanList. vodPositionChange later moves the check
 * flag that marks the playing episode, and currentPosition is shared by the feedback request and
 * the episode and download popups. Clicks are ignored until loadData has stored videosEntity;
 * after that they open popups, send collect add or delete requests, or open the preload-ad popup.
 * A once-per-second runnable keeps the free-time countdown and its prompt in step with
 * rewardAdCount.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.TimeUtils;
import com.dormelor.sdk.library.ClickThrottle;
import org.greenrobot.eventbus.EventBus;
import com.dormelor.sdk.library.AppConstants;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.GsonUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dialog.SaiPushToUpdateDg;
import com.dialog.VideoFeedbackDg;
import com.event.VideoSeekToPosition;
import com.dormelor.sdk.library.VideoIntroPopup;
import com.dormelor.sdk.library.DownloadNumPopup;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.VideoPositionPopup;
import com.dormelor.sdk.library.PreloadAdPopup;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.CollectAddApi;
import com.http.api.CollectDeleteAddApi;
import com.http.api.VideoFeedbackApi;
import com.http.apibean.VideoBean;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class DetailFg extends BaseFg implements View.OnClickListener {
    /**
     * Episodes of the loaded video; both adapters render these same VideoBean objects, and their
     * check flag marks the playing episode.
     */
    private List<VideoBean> videoBeanList = new ArrayList<>();
    public ComicAdapter comicAdapter;
    public VarietyAdapter varietyAdapter;
    public DownloadNumPopup downloadPop;

    /**
     * Read from SPUtils in initViews; values 0 to 2 keep the countdown running and pick the prompt
     * in getTipDes, while 3 or more hides the timer.
     */
    public int rewardAdCount = 0;
    public LinearLayout llRemainTime;
    public TextView tvRemainTime, tvRemainTip;
    public TextView tvSpaceLine;
    public Runnable remainTimeRunable = new Runnable() {
        @Override
        public void run() {
            // At 3 or more the runnable returns without posting itself again, which ends the
            // ticking.
            if (rewardAdCount >= 3) {
                tvRemainTime.setVisibility(View.GONE);
                tvSpaceLine.setVisibility(View.GONE);
                if (preloadAdPop != null) {
                    // The popup fields are touched only after a tap on llRemainTime has created
                    // the popup.
                    preloadAdPop.watchView.setVisibility(View.GONE);
                    preloadAdPop.remainTimeText.setText(getTipDes());
                }
            } else {
                String remainingTime = TimeUtils.getRemainingFreeTime();
                // It reposts itself before updating the text, so it ticks every second until the
                // count reaches 3 or onDestroyView removes it.
                tvRemainTime.postDelayed(remainTimeRunable, 1000);
                tvRemainTime.setText(remainingTime);
                if (preloadAdPop != null) {
                    preloadAdPop.remainTimeText.setText(remainingTime);
                }
            }
            tvRemainTip.setText(getTipDes());
        }
    };


    public TextView tvTitle, tvScore, tvYearTime, tvSetNum, tvNotice, tvCollection ;
    public LinearLayout llComic, llVariety ;
    public RecyclerView rvComic, rvVariety ;
    public FrameLayout flAdContainer ;
    public VideoEntity videosEntity;
    public View viewAnchor;
    /**
     * Index of the checked episode, 0 until vodPositionChange sets it; handleSetNum, the feedback
     * request and the popups read it.
     */
    public int currentPosition;

    private void initViews(View view) {
        view.findViewById(R.id.llIntro).setOnClickListener(this);
        view.findViewById(R.id.tvUrge).setOnClickListener(this);
        view.findViewById(R.id.tvDownload).setOnClickListener(this);
        view.findViewById(R.id.tvFeedback).setOnClickListener(this);
        view.findViewById(R.id.rlComic).setOnClickListener(this);
        view.findViewById(R.id.rlVariety).setOnClickListener(this);
        view.findViewById(R.id.ivShare).setOnClickListener(this);

        llRemainTime = view.findViewById(R.id.llRemainTime);

        tvSpaceLine = view.findViewById(R.id.tvSpaceLine);
        tvRemainTime = view.findViewById(R.id.tvRemainTime);
        tvRemainTip = view.findViewById(R.id.tvRemainTip);
        // The counter section appears only when AdConfigManager.instance.isAdSlotEnabled("12") is true. Otherwise the runnable is
        // never posted.
        if(AdConfigManager.instance.isAdSlotEnabled("12")) {
            // The stored count for the key from AppConstants; it defaults to 0 when nothing has
            // been saved.
            rewardAdCount = SPUtils.getInstance().getInt(AppConstants.getPreloadRewardAdKey(), 0);
            Logger.debug("==========>>>> 今日全免广告位次数 " + rewardAdCount);
            if (rewardAdCount >= 3) {
                tvRemainTime.setVisibility(View.GONE);
                tvSpaceLine.setVisibility(View.GONE);
            } else {
                llRemainTime.setVisibility(View.VISIBLE);
                // The first tick runs one second after the view is bound, and the runnable keeps
                // itself going from there.
                tvRemainTime.postDelayed(remainTimeRunable, 1000);
            }
            tvRemainTip.setText(getTipDes());
            llRemainTime.setOnClickListener(this);
        }else{
            llRemainTime.setVisibility(View.GONE);
        }

        viewAnchor = view.findViewById(R.id.viewAnchor);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvScore = view.findViewById(R.id.tvScore);
        tvYearTime = view.findViewById(R.id.tvYearTime);
        tvSetNum = view.findViewById(R.id.tvSetNum);
        tvNotice = view.findViewById(R.id.tvNotice);
        tvCollection = view.findViewById(R.id.tvCollection);
        tvCollection.setOnClickListener(this);
        llComic = view.findViewById(R.id.llComic);
        llVariety = view.findViewById(R.id.llVariety);
        rvComic = view.findViewById(R.id.rvComic);
        rvVariety = view.findViewById(R.id.rvVariety);
        flAdContainer = view.findViewById(R.id.flAdContainer);

    }

    /**
     * 提交反馈
     */
    public void apiFeedBackSubmit(int type,String content) {
        // This needs loadData to have run first, and currentPosition must be a valid index into
        // map_list to pick the episode's collection value.
        VideoFeedbackApi api = new VideoFeedbackApi(type,content,videosEntity.getVod_id(),videosEntity.getTitle(),videosEntity.getMap_list().get(currentPosition).getCollection());
        EasyHttp.post(this).api(api)
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData result) {
                        // A reply the server marks unsuccessful shows a failure toast here; a
                        // transport failure shows the separate retry message below.
                        ToastUtils.showShort(result.isRequestSuccess()?"反馈成功":"反馈失败");
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        super.onHttpFail(throwable);
                        ToastUtils.showShort("提交失败，请稍后再试");
                    }
                });
    }

    /**
     * 收藏接口
     */
    public void apiCollectionAdd(int vodId) {
        // The dialog is closed in onHttpEnd, which the proxy calls after both success and failure.
        showDialog("");
        EasyHttp.post(this).api(new CollectAddApi().setParams(vodId))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        dismissDialog();
                    }

                    @Override
                    public void onHttpSuccess(HttpData data) {
                        LogUtils.d("==========>>>> apiVideoCollection " + GsonUtils.toJson(data.getResult()));
                        ToastUtils.showShort(data.isRequestSuccess()?"收藏成功":"收藏失败");
                        // The icon and the setCollected flag always follow the server's answer. A
                        // network failure changes neither.
                        if(data.isRequestSuccess()){
                            // On success the server's own message follows the fixed success toast.
                            ToastUtils.showShort(data.getMessage());
                            tvCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_collection_select), null, null);
                            AdConfigManager.instance.setCollected(vodId,true);
                        }else{
                            tvCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_collection), null, null);
                            AdConfigManager.instance.setCollected(vodId,false);
                        }

                    }
                });
    }

    /**
     * 收藏取消
     */
    public void apiCollectionDelete(int vodId) {
        showDialog("");
        // The video id is sent as a string here, while the add request takes the int.
        EasyHttp.post(this).api(new CollectDeleteAddApi().setParams(String.valueOf(vodId)))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpEnd(Call call) {
                        super.onHttpEnd(call);
                        dismissDialog();
                    }

                    @Override
                    public void onHttpSuccess(HttpData data) {
                        LogUtils.d("==========>>>> apiCollectionDelete " + GsonUtils.toJson(data.getResult()));
                        if(data.isRequestSuccess()){
                            ToastUtils.showShort(data.getMessage());
                            AdConfigManager.instance.setCollected(vodId,false);
                            tvCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_collection), null, null);
                        }else{
                            // A rejected delete restores the collected flag and the selected icon,
                            // so the UI goes back to the collected state.
                            AdConfigManager.instance.setCollected(vodId,true);
                            tvCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_collection_select), null, null);
                        }
                    }
                });
    }

    private void handleSetNum(int position) {
        // position must index videoBeanList; with an empty list even position 0 throws.
        videoBeanList.get(position).setCheck(true);
    }

    /**
     * vod 改变
     *
     * @param vodPosition vod 位置
     */
    @SuppressLint("NotifyDataSetChanged")
    public void vodPositionChange(int vodPosition) {
        // The log reads the target first, so an out-of-range vodPosition throws before any flag is
        // cleared.
        Logger.debug("===============>>>> vodPositionChange -->> " + videoBeanList.get(vodPosition).getTitle());
        // Clearing every flag before setting one keeps exactly one episode checked.
        for (int i = 0; i < videoBeanList.size(); i++) {
            videoBeanList.get(i).setCheck(false);
        }
        currentPosition = vodPosition;
        videoBeanList.get(vodPosition).setCheck(true);
        if (comicAdapter != null) {
            comicAdapter.notifyDataSetChanged();
            // The comic list keeps three items ahead of the target: vodPosition 7 scrolls to 4,
            // and positions 0 to 3 do not scroll.
            if (vodPosition > 3) {
                rvComic.scrollToPosition(vodPosition - 3);
            }
        } else if (varietyAdapter != null) {
            varietyAdapter.notifyDataSetChanged();
            // The variety list scrolls straight to the target. The comic adapter wins if both were
            // set, but loadData builds only one.
            rvVariety.scrollToPosition(vodPosition);
        }
    }

    /**
     * 加载数据
     *
     * @param bean bean
     */
    public void loadData(VideoEntity bean) {
        videosEntity = bean;
        tvTitle.setText(bean.getTitle());
        // When StringUtils.isEmpty is true for the score or the score is exactly "0.0", text from getEpisodeText is
        // shown. Otherwise "8.5" shows as "8.5分".
        if (StringUtils.isEmpty(bean.getScore()) || Objects.equals(bean.getScore(), "0.0")) {
            tvScore.setText(AdConfigManager.instance.getEpisodeText(bean));
        } else {
            tvScore.setText(bean.getScore() + "分");
        }

        // A null area starts as an empty string, so the concatenation never shows "null".
        String yearTime = bean.getArea() == null ? "" : bean.getArea();
        // Area "US" with year 2020 gives "US  2020"; with no area but tags "Drama" the text is "
        // Drama", with the two leading spaces kept.
        if (!StringUtils.isEmpty(bean.getArea())) {
            yearTime += ("  " + bean.getYear());
        } else {
            if (!StringUtils.isEmpty(bean.getTags())) {
                yearTime += ("  " + bean.getTags());
            }
        }
        tvYearTime.setText(yearTime);

        if(AdConfigManager.instance.isCollected(bean.getVod_id())) {
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_collection_select), null, null);
        }else{
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_collection), null, null);
        }

        // Only type_pid 2 and 4 show an episode count; any other type clears the text.
        if (bean.getType_pid() == 2 || bean.getType_pid() == 4) {
            if (bean.getVod_isend() ==1) {
                // Total 30 gives "30集全"; a running show with serial 12 gives "更新至12集".
                tvSetNum.setText(bean.getTotal() + "集全");
            } else {
                tvSetNum.setText("更新至" + bean.getSerial() + "集");
            }
        } else {
            tvSetNum.setText("");
        }
        String notice = BaseApp.getInstance().getSysConf().getFilm_notice();
        if (!TextUtils.isEmpty(notice)) {
            // An empty notice leaves tvNotice with whatever text it already had.
            AdConfigManager.instance.setLinkText(notice,tvNotice);
        }
        // Entries are appended to whatever videoBeanList already holds; map_list must be non-null.
        if (bean.getMap_list().size() > 0 ) {
            videoBeanList.addAll(bean.getMap_list());
        }
        // type_pid 3 uses the variety list, and any other value uses the comic list; the unused
        // section is hidden.
        if (bean.getType_pid() != 3) {
            llVariety.setVisibility(View.GONE);
            comicAdapter = new ComicAdapter();
            rvComic.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            comicAdapter.bindToRecyclerView(rvComic);
            // The current episode is flagged before replaceData, so the first render already shows
            // the highlight.
            handleSetNum(currentPosition);
            comicAdapter.replaceData(videoBeanList);
            comicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // This posts the seek event and reloads the ad but leaves the highlight as it
                    // is; vodPositionChange is what moves it.
                    EventBus.getDefault().post(new VideoSeekToPosition(position));
                    loadFeedAd();
                }
            });
        } else {
            llComic.setVisibility(View.GONE);
            varietyAdapter = new VarietyAdapter();
            rvVariety.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            varietyAdapter.bindToRecyclerView(rvVariety);
            handleSetNum(currentPosition);
            varietyAdapter.replaceData(videoBeanList);
            varietyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    EventBus.getDefault().post(new VideoSeekToPosition(position));
                    loadFeedAd();
                }
            });
        }
        // The feed ad loads once per loadData and again on every episode tap.
        loadFeedAd();
    }

    public void loadFeedAd(){
        // The ad for slot "7" is placed into flAdContainer.
        AdManager2.instance.showAd(getActivity(), flAdContainer, "7");
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before loadData has stored the entity are dropped.
        if (videosEntity == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.llIntro) {
            VideoIntroPopup pop = new VideoIntroPopup(getContext(), videosEntity);
            pop.showAsDropDown(viewAnchor);
        } else if (id == R.id.tvUrge) {
            SaiPushToUpdateDg saiPushToUpdateDg = new SaiPushToUpdateDg(getActivity());
            saiPushToUpdateDg.show();
        } else if (id == R.id.tvCollection) {
            // When ClickThrottle.isFastClick() is true the tap is dropped and no request is sent.
            if(ClickThrottle.isFastClick()){
                return;
            }
            // The local collected state from isCollected decides between delete and add.
            if (AdConfigManager.instance.isCollected(videosEntity.getVod_id())){
                apiCollectionDelete(videosEntity.getVod_id());
            }else{
                apiCollectionAdd(videosEntity.getVod_id());
            }

        } else if (id == R.id.tvDownload) {
            // The popup gets the shared episode list and the current index, and it is kept in
            // downloadPop for downRewardCallBack.
            downloadPop = new DownloadNumPopup(getActivity(),videosEntity.getVod_id(),videosEntity.getType_pid(),videoBeanList, currentPosition);
            downloadPop.showAsDropDown(viewAnchor);
        } else if (id == R.id.tvFeedback) {
            VideoFeedbackDg videoFeedbackDg = new VideoFeedbackDg(this,videosEntity);
            videoFeedbackDg.show();
        } else if (id == R.id.ivShare) {
            startContainerActivity(HomePushFg.class.getCanonicalName(),null);
        } else if (id == R.id.rlComic || id == R.id.rlVariety) {
            VideoPositionPopup pop = new VideoPositionPopup(getContext(), videosEntity.getType_pid(), videoBeanList, currentPosition);
            pop.showAsDropDown(viewAnchor);
        } else if (id == R.id.llRemainTime) {
            // Created once and reused, because remainTimeRunable writes into the same instance.
            if (preloadAdPop == null) {
                preloadAdPop = new PreloadAdPopup(this,videosEntity);
            }
            // A tap while the popup is open does nothing instead of showing it a second time.
            if (!preloadAdPop.isShowing()) {
                preloadAdPop.showAsDropDown(viewAnchor);
            }
        }
    }
    public PreloadAdPopup preloadAdPop;
    public void downRewardCallBack(boolean isSuccess) {
        // Only a successful reward reaches the download popup, and only when one has been opened.
        if (isSuccess) {
            if (downloadPop != null) {
                downloadPop.onTipConfirmed();
            }
        }
    }
    public String getTipDes() {
        String remainText = "";
        // Counts 0, 1 and 2 give the three remaining-video prompts; 3 or more, or a negative
        // value, gives the all-day text.
        if (rewardAdCount == 0) {
            remainText = "点我看视频全天免广告";
        } else if (rewardAdCount == 1) {
            remainText = "再看2个视频全天免广告";
        } else if (rewardAdCount == 2) {
            remainText = "再看1个视频全天免广告";
        } else {
            remainText = "今日全天免广告中";
        }
        return remainText;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public int initResourceid() {
        return R.layout.xglo_fg_detail;
    }

    @Override
    public void onDestroyView() {
        if (tvRemainTime != null) {
            // Removes the pending tick so the runnable stops writing to views that are being
            // destroyed.
            tvRemainTime.removeCallbacks(remainTimeRunable);
        }
        super.onDestroyView();
    }

    public class ComicAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        public ComicAdapter() {
            super(R.layout.item_video_comic);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            helper.setText(R.id.tvTitle, item.getTitle());
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num_selector);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(DetailFg.this.getContext(),R.color.translucent));
                helper.setVisible(R.id.ivPlayAnim, true);
                Glide.with(DetailFg.this.getContext()).load(R.mipmap.icon_video_is_play).into((ImageView) helper.getView(R.id.ivPlayAnim));
            } else {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(DetailFg.this.getContext(),R.color.common_h0));
                helper.setVisible(R.id.ivPlayAnim, false);
            }
        }
    }

    /**
     * Same rendering as ComicAdapter, but with the variety item layout.
     */
    public class VarietyAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        public VarietyAdapter() {
            super(R.layout.item_video_variety);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            helper.setText(R.id.tvTitle, item.getTitle());
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num_selector);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(DetailFg.this.getContext(),R.color.translucent));
                helper.setVisible(R.id.ivPlayAnim, true);
                Glide.with(DetailFg.this.getContext()).load(R.mipmap.icon_video_is_play).into((ImageView) helper.getView(R.id.ivPlayAnim));
            } else {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(DetailFg.this.getContext(),R.color.common_h0));
                helper.setVisible(R.id.ivPlayAnim, false);
            }
        }
    }

}
