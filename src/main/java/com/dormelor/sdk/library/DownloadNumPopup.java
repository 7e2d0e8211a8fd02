/*
 * Shows a full-screen episode picker for downloading a video's episodes. The constructor copies
 * the episode list and flags episodes that already have download records for the given video id.
 * It then builds either a six-column grid with ComicAdapter or a vertical list with
 * VarietyAdapter, depending on videoType. A click on an unflagged episode either queues it at once
 * through addToDownloadQueue or, when ad slot "3" is enabled, shows a tip dialog whose positive
 * result posts an AdDownloadEvent. After that, onTipConfirmed finishes the deferred download using
 * clickedPosition and comicMode.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.DownloadActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dialog.DownloadTipDg;
import com.event.AdDownloadEvent;
import com.event.VideoDownloadPosition;
import com.http.apibean.VideoBean;
import com.other.AppUtils;
import com.other.xgltable.XgloVideoDownloadEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//设置选集弹窗
public class DownloadNumPopup extends PopupWindow {
    public RecyclerView recyclerView;

    public ComicAdapter comicAdapter;
    public VarietyAdapter varietyAdapter;

    /**
     * This is a new list, but it holds the caller's VideoBean objects, so download flags set here
     * also appear on the caller's beans.
     */
    public List<VideoBean> videos = new ArrayList<>();
    /**
     * Built on the first gated click and reused afterwards, so its callback keeps the comicMode
     * value of the handler that created it.
     */
    public DownloadTipDg tipDialog;
    /**
     * Picks which adapter onTipConfirmed refreshes. It starts true and is set to false only by the
     * variety handler's dialog callback after a true result.
     */
    public boolean comicMode = true;
    /**
     * Position of the last clicked episode, read by onTipConfirmed to finish a download deferred
     * behind the tip dialog.
     */
    public int clickedPosition = 0; // 当前点击项
    public Context context;

    public DownloadNumPopup(Context context, int videoId, int videoType, List<VideoBean> videoBean, int playRecordPosition) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_detail_set_download_num, null);

        recyclerView = view.findViewById(R.id.recyclerView);

        videos.addAll(videoBean);
        // An episode is flagged when a record has this videoId and the same collection value, and
        // a record whose complete equals 1 also marks it finished. For example, records for
        // collections 2 and 5 of this video, with only 5 complete, flag both episodes and mark
        // only episode 5 complete.
        List<XgloVideoDownloadEntity> downloads = DownloadDbManager.getInstance().getDownloadList();
        if (downloads.size() > 0) {
            for (int w = 0; w < downloads.size(); w++) {
                if (downloads.get(w).getId() == videoId) {
                    for (int j = 0; j < videos.size(); j++) {
                        if (downloads.get(w).getCollection() == videos.get(j).getCollection()) {
                            videos.get(j).setDownload(true);
                            if (downloads.get(w).getComplete() == 1) {
                                videos.get(j).setCompleteDownload(true);
                            }
                        }
                    }
                }
            }
        } else {
            // With no records at all, any download flag still set on the beans is cleared, since
            // flags set on the same bean objects earlier would otherwise stay set.
            for (int j = 0; j < videos.size(); j++) {
                if (videos.get(j).isDownload()) {
                    videos.get(j).setDownload(false);
                }
            }
        }

        // Any type other than 3 uses the six-column comic grid and type 3 uses the single-column
        // variety list, so only the matching adapter field is non-null.
        if (videoType != 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false));
            comicAdapter = new ComicAdapter();
            recyclerView.setAdapter(comicAdapter);
            comicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Without a network connection the click only shows a toast and leaves
                    // clickedPosition unchanged.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort("网络不可用，请检查网络");
                        return;
                    }
                    Logger.debug("=============>>>> position " + position);
                    clickedPosition = position;
                    // Episodes already flagged as downloading or downloaded ignore clicks.
                    if (!videos.get(position).isDownload()) {
                        // With ad slot "3" enabled, the download waits for the tip dialog. The
                        // dialog is shown only when the context is a DetailActivity, and otherwise
                        // the click does nothing further.
                        if (AdConfigManager.instance.isAdSlotEnabled("3")) {
                            if (context instanceof DetailActivity) {
                                if (tipDialog == null) {
                                    tipDialog = new DownloadTipDg((DetailActivity) context, new DownloadTipDg.DownloadCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            // A true result records comic mode and posts
                                            // AdDownloadEvent(true). The download itself happens
                                            // later in onTipConfirmed, not here.
                                            if (result) {
                                                comicMode = true;
                                                EventBus.getDefault().post(new AdDownloadEvent(true));
                                            }
                                        }
                                    });
                                    tipDialog.show();
                                } else {
                                    tipDialog.show();
                                }
                            }
                        } else {
                            // Without the ad gate, the episode is flagged, the grid is redrawn and
                            // the download is queued immediately.
                            videos.get(position).setDownload(true);
                            comicAdapter.notifyDataSetChanged();
                            addToDownloadQueue(position);
                        }
                    }
                }
            });
            comicAdapter.replaceData(videos);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            varietyAdapter = new VarietyAdapter();
            recyclerView.setAdapter(varietyAdapter);
            // Same flow as the comic handler, except that the dialog callback sets comicMode to
            // false so onTipConfirmed refreshes varietyAdapter.
            varietyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShort("网络不可用，请检查网络");
                        return;
                    }
                    clickedPosition = position;
                    if (!videos.get(position).isDownload()) {
                        if (AdConfigManager.instance.isAdSlotEnabled("3")) {
                            if (context instanceof DetailActivity) {
                                if (tipDialog == null) {
                                    tipDialog = new DownloadTipDg((DetailActivity) context, new DownloadTipDg.DownloadCallback() {
                                        @Override
                                        public void onResult(boolean result) {
                                            if (result) {
                                                comicMode = false;
                                                EventBus.getDefault().post(new AdDownloadEvent(true));
                                            }
                                        }
                                    });
                                    tipDialog.show();
                                } else {
                                    tipDialog.show();
                                }
                            }
                        } else {
                            videos.get(position).setDownload(true);
                            varietyAdapter.notifyDataSetChanged();
                            addToDownloadQueue(position);
                        }
                    }
                }
            });
            varietyAdapter.replaceData(videos);
        }

        view.findViewById(R.id.xgloiv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.tvDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(DownloadActivity.class);
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);

        setAnimationStyle(R.style.pop_shop_anim);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.popupwindow_background));

        TextView tvSdcard = view.findViewById(R.id.xglotvSdcard);
        // Used space is internal total minus available. For example, 64 GB total with 20 GB free
        // shows about 44 GB used and 20 GB available.
        String str1 = "已用" + ConvertUtils.byte2FitMemorySize(SDCardUtils.getInternalTotalSize() - SDCardUtils.getInternalAvailableSize());
        String str2 = ("可用" + ConvertUtils.byte2FitMemorySize(SDCardUtils.getInternalAvailableSize()));
        tvSdcard.setText(str1 + "，" + str2);
        view.findViewById(R.id.hdsrl_open_cache).setOnClickListener(view1 -> dismiss());
        // Starts the list three items before the played one, so a playRecordPosition of 10 scrolls
        // to item 7, while values up to 3 leave the list at the top.
        if (playRecordPosition > 3) {
            recyclerView.scrollToPosition(playRecordPosition - 3);
        }
    }

    /**
     * Completes a download deferred behind the tip dialog: it dismisses the dialog if still
     * visible, flags the episode at clickedPosition and queues it. The adapter refreshed is chosen
     * by comicMode, so it relies on comicMode matching the adapter the constructor built, because
     * the other adapter field stays null.
     */
    public void onTipConfirmed() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        if (comicMode) {
            // 漫剧模式的下载逻辑
            videos.get(clickedPosition).setDownload(true);
            comicAdapter.notifyDataSetChanged();
            addToDownloadQueue(clickedPosition);
        } else {
            // 综艺模式的下载逻辑
            videos.get(clickedPosition).setDownload(true);
            varietyAdapter.notifyDataSetChanged();
            addToDownloadQueue(clickedPosition);
        }
    }

    /**
     * Shows a toast, posts a VideoDownloadPosition carrying the list position on the default
     * EventBus, then lowers the stored remaining download count.
     */
    public final void addToDownloadQueue(int position) {
        VideoBean videoBean = videos.get(position);
        Logger.debug("========>>>> 去下载 " + videoBean.getTitle() + " -->> " + videoBean.getCollection());
        ToastUtils.showShort("已添加到下载队列");
        EventBus.getDefault().post(new VideoDownloadPosition(position));
        int count = PreferenceStore.getInstance().getInt(AppConstants.videoDownloadCount);
        Logger.debug("=========>>>> 剩余下载次数 $count " + count);
        // Any nonzero count is reduced by one, so 5 becomes 4, while a count of 0 is left at 0.
        if (count != 0) {
            PreferenceStore.getInstance().putInt(AppConstants.videoDownloadCount, count - 1);
        }
    }


    /**
     * On API 24 and above, the height is set to the screen space below the anchor plus the value
     * from AppUtils.getSystemBarHeight. For example, a 2000 px screen with the anchor bottom at 600 gives 1400 plus
     * that value.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom + AppUtils.getSystemBarHeight(context);

            setHeight(h);
        }
        // Below API 24 the height stays MATCH_PARENT as set in the constructor.
        super.showAsDropDown(anchor);
    }

    /**
     * Renders an episode as a list row. A checked episode gets the selector background and primary
     * text colour. Otherwise it gets the normal background, with grey text when vod_url is empty
     * and black text when it is set.
     */
    public class VarietyAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
        public VarietyAdapter() {
            super(R.layout.item_variety_pop);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            helper.setText(R.id.tvTitle, item.getTitle());
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num_selector);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num);
                if (StringUtils.isEmpty(item.getVod_url())) {
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, com.kwad.sdk.R.color.black));
                }
                helper.setVisible(R.id.ivPlaying, false);
            }
            // The download state sets the ivPlaying icon last and overrides the earlier hide. A
            // finished download shows the complete icon, and an unfinished one loads the
            // in-progress icon through Glide.
            if (item.isDownload()) {
                helper.setVisible(R.id.ivPlaying, true);
                if (item.isCompleteDownload()) {
                    helper.setImageResource(R.id.ivPlaying, R.mipmap.icon_video_download_complete);
                } else {
                    Glide.with(context).load(R.mipmap.icon_video_is_download).into((ImageView) helper.getView(R.id.ivPlaying));
                }
            } else {
                helper.setVisible(R.id.ivPlaying, false);
            }
        }
    }

    /**
     * Renders grid cells the same way as VarietyAdapter, except that the unchecked branch does not
     * hide ivPlaying itself. The download-state block below still sets its visibility on every
     * bind.
     */
    public class ComicAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {
        public ComicAdapter() {
            super(R.layout.item_comic_pop);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            helper.setText(R.id.tvTitle, item.getTitle());
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num_selector);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                helper.setBackgroundRes(R.id.tvTitle, R.drawable.xglo_bg_home_search_tv_set_num);
                if (StringUtils.isEmpty(item.getVod_url())) {
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, com.kwad.sdk.R.color.black));
                }
            }
            if (item.isDownload()) {
                helper.setVisible(R.id.ivPlaying, true);
                if (item.isCompleteDownload()) {
                    helper.setImageResource(R.id.ivPlaying, R.mipmap.icon_video_download_complete);
                } else {
                    Glide.with(context).load(R.mipmap.icon_video_is_download).into((ImageView) helper.getView(R.id.ivPlaying));
                }
            } else {
                helper.setVisible(R.id.ivPlaying, false);
            }
        }
    }
}
