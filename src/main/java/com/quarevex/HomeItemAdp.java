/*
 * Binds a home feed of mixed row types. The constructor links each item type to a layout, and
 * convert sends each HomeResultEntity by its item type to one bind method that fills text, images,
 * tags and click handlers. Video taps go through openVideoDetail, which opens DetailActivity only
 * when ClickThrottle.isFastClick() returns false. History records of type 31 open ShortActivity
 * instead. The banner and hot-search rows are set up only once per adapter, guarded by
 * bannerLoaded and hotSearchLoaded. Hot search uses two inner adapters, a tab strip and a ranked
 * video row, which share one block list and its checked flags.
 */
package com.quarevex;

import android.app.Activity;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.ImageLoader;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.HistoryActivity;
import androidx.activity.ShortActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.event.HomeTabEvent;
import xyz.doikki.videoplayer.util.PlayerUtils;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.http.apibean.BlockBean;
import com.http.apibean.HomeResultEntity;
import com.http.apibean.VideoEntity;
import com.stx.xhb.xbanner.XBanner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 首页列表
 */
public class HomeItemAdp extends BaseMultiItemQuickAdapter<HomeResultEntity, BaseViewHolder> {
    /**
     * Holds the list reference given to the constructor, the same one passed to super.
     */
    public List<HomeResultEntity> dataList;
    /**
     * Taken from the fragment once, at construction. It is the context for starting activities,
     * building layout managers and showing ads, so the fragment must already be attached when the
     * adapter is created.
     */
    public Activity activity;
    /**
     * Becomes true on the first bindBanner call and is never cleared in this class. Later binds of
     * a banner row return at once and leave its XBanner as first configured.
     */
    public boolean bannerLoaded = false;
    /**
     * Works like bannerLoaded, for the hot-search row: only the first bindHotSearch call builds
     * the tabs and ranking list.
     */
    public boolean hotSearchLoaded = false;
    /**
     * Each addItemType pairs an item type with the layout inflated for it. convert later fills
     * that layout according to the same type.
     */
    public HomeItemAdp(HomeItemFg fg, List data) {
        super(data);
        dataList = data;
        activity = fg.getActivity();
        addItemType(HomeResultEntity.Companion.getItem_title(),R.layout.xglo_it_home_title);
        addItemType(HomeResultEntity.Companion.getItem_foot(),R.layout.xglo_vw_footer_bottomline);
        // The watch-history row layout is registered only for the fragment whose position is 0.
        if (fg.position == 0)addItemType(HomeResultEntity.Companion.getItem_history(), R.layout.xglo_it_video_history);
        addItemType(HomeResultEntity.Companion.getItem_banner(),R.layout.xglo_it_home_banner);
        addItemType(HomeResultEntity.Companion.getItem_video_one(),R.layout.xglo_it_home_videoone);
        addItemType(HomeResultEntity.Companion.getItem_video_one2(),R.layout.xglo_it_home_videoone2);
        addItemType(HomeResultEntity.Companion.getItem_video_two(),R.layout.xglo_it_home_videotwo);
        addItemType(HomeResultEntity.Companion.getItem_video_two_big(),R.layout.xglo_it_home_videotwo_big);
        addItemType(HomeResultEntity.Companion.getItem_video_three(),R.layout.xglo_it_video_three);
        addItemType(HomeResultEntity.Companion.getItem_hot_search(), R.layout.xglo_it_home_hot_search);
        // Ad rows inflate a plain container, which convert fills with ad slot "5" on every bind.
        addItemType(HomeResultEntity.Companion.getItem_ad_info(),R.layout.layout_ad_container);

    }

    /**
     * Opens the third card of a three-video row. The view argument is unused; the call goes
     * through the throttled detail launch.
     */
    private void openThirdVideo(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }

    /**
     * Opens the second card of a two-video row through the throttled detail launch.
     */
    private void openSecondVideoOfTwo(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }

    /**
     * Opens the first card of a two-video row through the throttled detail launch.
     */
    private void openFirstVideoOfTwo(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }
    /**
     * The position indexes bannerList, which can include the ad placeholder inserted by
     * bindBanner. A tap on that placeholder returns without navigating. A tap on a real block
     * passes its jump id, block id and jump URL to AdConfigManager.handleJump.
     */
    private void onBannerItemClick(List<BlockBean> bannerList, XBanner banner, Object model, View view, int position) {
        if (bannerList.get(position).getFeedAd()) {
            return;
        }
        int jumpId = bannerList.get(position).getJump_id();
        int typeId = bannerList.get(position).getBlock_id();
        String jumpUrl = bannerList.get(position).getJump_url();
        AdConfigManager.instance.handleJump(activity,jumpId,typeId,jumpUrl);
    }
    
    /**
     * Fills one banner page. An ad placeholder gets ad slot "5" shown inside its own adContainer.
     * A real block gets its picture and description.
     */
    private void bindBannerItem(XBanner banner, Object model, View view, int position) {
        BlockBean xBannerBean = (BlockBean) model;
        if (xBannerBean.getFeedAd()) {
            Logger.debug("=============>>>> 加载首页banner广告");
            AdManager2.instance.showAd(activity,(ViewGroup) view.findViewById(R.id.adContainer),"5");
        } else {
            ImageLoader.instance.load(view.findViewById(R.id.xglobannerIv), xBannerBean.getBlock_pic());
            ((TextView) view.findViewById(R.id.xglotvTitle)).setText(xBannerBean.getDesc());
        }
    }
    /**
     * Hot search items open by getVod_id(), the same as the ranking entries.
     */
    private void onHotSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is within hotRankAdapter's current list, which is the vod_list of the
        // selected tab.
        VideoEntity item = (VideoEntity) adapter.getItem(position);
        openVideoDetail(item.getVod_id());
    }
    
    /**
     * Gets the first record captured in bindHistory. Records other than type 31 take the throttled
     * detail path, while ShortActivity is opened without the throttle check.
     */
    private void onHistoryFirstClick(WatchHistoryRecord item, View v) {
        // 类型 31 进入短剧页
        if (item.getType() == 31) {
            ShortActivity.invoke(activity,item.getVodId());
        } else {
            openVideoDetail(item.getVodId());
        }
    }
    
    /**
     * Same routing as the first slot, applied to the second history record.
     */
    private void onHistorySecondClick(WatchHistoryRecord item, View v) {
        if (item.getType() == 31) {
            ShortActivity.invoke(activity,item.getVodId());
        } else {
            openVideoDetail(item.getVodId());
        }
    }
    
    /**
     * Same routing as the first slot, applied to the third history record.
     */
    private void onHistoryThirdClick(WatchHistoryRecord item, View v) {
        if (item.getType() == 31) {
            ShortActivity.invoke(activity,item.getVodId());
        } else {
            openVideoDetail(item.getVodId());
        }
    }
    
    /**
     * Bound to the history row's "more" link. It starts HistoryActivity directly, without the
     * click throttle.
     */
    private void openHistoryPage(View v) {
        activity.startActivity(new Intent(activity,HistoryActivity.class));
    }
    
    /**
     * Card tap for the single-video row, through the throttled detail launch.
     */
    private void openVideoOne(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }

    /**
     * Card tap for the alternate single-video row, through the throttled detail launch.
     */
    private void openVideoOneTwo(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }

    /**
     * First card of a three-video row, through the throttled detail launch.
     */
    private void openFirstVideoOfThree(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }

    /**
     * Second card of a three-video row, through the throttled detail launch.
     */
    private void openSecondVideoOfThree(VideoEntity data,View v) {
        openVideoDetail(data.getVod_id());
    }

    /**
     * Every video-card and ranking tap in this adapter ends here. A tap counted as fast by
     * ClickThrottle is dropped, so DetailActivity is not launched for it.
     */
    public void openVideoDetail(int vid) {
        if (!ClickThrottle.isFastClick()) {
            DetailActivity.invoke(activity,vid);
        }
    }
    
    /**
     * A null or empty mark hides the tag view. Otherwise the mark is checked for "热" before "新",
     * so a mark holding both gets the first style. Any other text gets the third background with
     * colour _846643 instead of white.
     */
    public final void bindTag(TextView tvTags, String markName) {
        if (!TextUtils.isEmpty(markName)) {
            tvTags.setVisibility(View.VISIBLE);
            tvTags.setText(markName);
            if (markName.contains("热")) {
                tvTags.setBackgroundResource(R.drawable.xglo_shape_video_tag_1);
                tvTags.setTextColor(ContextCompat.getColor(mContext,com.kwad.sdk.R.color.white));
            } else if (markName.contains("新")) {
                tvTags.setBackgroundResource(R.drawable.xglo_shape_video_tag_2);
                tvTags.setTextColor(ContextCompat.getColor(mContext,com.kwad.sdk.R.color.white));
            } else {
                tvTags.setBackgroundResource(R.drawable.xglo_shape_video_tag_3);
                tvTags.setTextColor(ContextCompat.getColor(mContext, R.color._846643));
            }
        } else {
            tvTags.setVisibility(View.GONE);
        }
    }
    
    public final void bindHotSearch(BaseViewHolder helper, HomeResultEntity item) {
        // Only the first bind builds this row. The adapters and listeners created below are not
        // rebuilt when the row is bound again.
        if (hotSearchLoaded) return;
        hotSearchLoaded = true;
        // An AtomicInteger lets the tab click lambda change the selection, since a plain local
        // variable captured by a lambda must be effectively final.
        AtomicInteger selectPos = new AtomicInteger();
        List<BlockBean> hotBlockList = item.getBlockList();
        // The block list must hold at least one entry. The first tab starts out checked, and its
        // videos are shown first.
        hotBlockList.get(0).setChecked(true);
        RankTabAdapter rankTabAdapter = new RankTabAdapter();
        HotRankAdapter hotRankAdapter = new HotRankAdapter();
        RecyclerView rvRankTab = helper.getView(R.id.rvRankTab);
        rvRankTab.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rankTabAdapter.bindToRecyclerView(rvRankTab);
        // The tab adapter shows the same BlockBean objects that the click handler below changes,
        // so the checked flags it reads are those set on tap.
        rankTabAdapter.replaceData(hotBlockList);
        // A tap clears every checked flag, checks the tapped block, records its index and redraws
        // the tabs. It then replaces the ranking list with that block's vod_list. For example,
        // tapping position 2 leaves only block 2 checked and shows its videos.
        rankTabAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (BlockBean data : hotBlockList) {
                data.setChecked(false);
            }
            hotBlockList.get(position).setChecked(true);
            selectPos.set(position);
            // A full refresh is used because two tabs change at once: the one that was checked and
            // the one that now is.
            rankTabAdapter.notifyDataSetChanged();
            hotRankAdapter.replaceData(hotBlockList.get(position).getVod_list());
        });
        RecyclerView rvHotSearch = helper.getView(R.id.rvHotSearch);
        rvHotSearch.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        hotRankAdapter.bindToRecyclerView(rvHotSearch);
        // selectPos is still 0 here, so the row first shows the videos of the first block.
        hotRankAdapter.replaceData(hotBlockList.get(selectPos.get()).getVod_list());
        hotRankAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHotSearchItemClick(adapter, view, position);
        });
    }
    
    /**
     * Tab chip adapter. Each chip shows its block name, and the checked flag drives both the
     * checked state and bold text.
     */
    public class RankTabAdapter extends BaseQuickAdapter<BlockBean, BaseViewHolder> {
        public RankTabAdapter() {
            super(R.layout.xglo_it_home_rank_tab);
        }
        
        @Override
        public void convert(BaseViewHolder helper, BlockBean item) {
            CheckedTextView tvRankTab = helper.getView(R.id.tvRankTab);
            tvRankTab.setText(item.getBlock_name());
            tvRankTab.setChecked(item.getChecked());
            // Fake bold is set on the view's own paint so that only the checked chip renders bold.
            // It is set again on every bind because views are recycled.
            TextPaint tp = tvRankTab.getPaint();
            tp.setFakeBoldText(item.getChecked());
        }
    }
    
    /**
     * Ranked video cards for the selected tab. It is an inner class so that taps can reach the
     * outer openVideoDetail.
     */
    public class HotRankAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        
        public HotRankAdapter() {
            super(R.layout.xglo_it_home_hot_rank);
        }

        /**
         * A ranking card tap takes the same throttled detail path as the home cards.
         */
        private void onRankItemClick(VideoEntity item, View v) {
            openVideoDetail(item.getVod_id());
        }

        @Override
        public void convert(BaseViewHolder helper, VideoEntity item) {
            View layoutMore = helper.getView(R.id.layoutMore);
            // 第 10 项显示“更多”入口
            if (helper.getAdapterPosition() == 9) {
                // The "more" view posts a HomeTabEvent with TAB_RANK to the default EventBus.
                // Whatever subscribes to that event decides what happens next.
                layoutMore.setVisibility(View.VISIBLE);
                layoutMore.setOnClickListener(v ->
                        EventBus.getDefault().post(new HomeTabEvent(HomeTabEvent.Companion.getTAB_RANK())));
            } else {
                layoutMore.setVisibility(View.GONE);
            }
            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvDes, AdConfigManager.instance.getEpisodeText(item));
            helper.getView(R.id.layoutVideo).setOnClickListener(v -> onRankItemClick(item, v));
            ImageLoader.instance.load((ImageView) helper.getView(R.id.ivCover), item.getPic());
            TextView tvTags = helper.getView(R.id.tvTags);
            // The rank badge is the adapter position plus one, so the card at position 0 reads
            // "1".
            tvTags.setText(String.valueOf(helper.getAdapterPosition() + 1));
            // Only the first three cards get a visible badge, each with its own gradient. Every
            // other card uses INVISIBLE, which keeps the badge space in the layout, unlike GONE.
            if (helper.getAdapterPosition() == 0) {
                tvTags.setVisibility(View.VISIBLE);
                tvTags.setBackgroundResource(R.drawable.xglo_shape_home_gradient_1);
            } else if (helper.getAdapterPosition() == 1) {
                tvTags.setVisibility(View.VISIBLE);
                tvTags.setBackgroundResource(R.drawable.xglo_shape_home_gradient_2);
            } else if (helper.getAdapterPosition() == 2) {
                tvTags.setVisibility(View.VISIBLE);
                tvTags.setBackgroundResource(R.drawable.xglo_shape_home_gradient_3);
            } else {
                tvTags.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Fills a section header with the template name and right-hand text.
     */
    public final void bindTitle(BaseViewHolder helper, HomeResultEntity item) {
        helper.setText(R.id.xglotvTitle, item.getTpl_name());
        helper.setText(R.id.xglotvTitleTip, item.getRight_name());
        TextView tvTitleTip = helper.getView(R.id.xglotvTitleTip);
        // The listener is set for every header, but only tpl_id 9 posts the rank-tab event. For
        // any other header the tap does nothing.
        tvTitleTip.setOnClickListener(v -> {
            if (item.getTpl_id() == 9) {
                EventBus.getDefault().post(new HomeTabEvent(HomeTabEvent.Companion.getTAB_RANK()));
            }
        });
    }

    /**
     * Fills three fixed history slots from getHistoryVideos(). The list must hold at least three
     * records. Each slot captures its record for its own click handler.
     */
    public final void bindHistory(BaseViewHolder helper, HomeResultEntity item) {
        List<WatchHistoryRecord> historyList = item.getHistoryVideos();
        WatchHistoryRecord itemOne = historyList.get(0);
        // When m() is 1, the text shows the watched progress formatted as mm:ss. Any other type
        // shows a 1-based episode number, so d() of 0 gives "看至1集".
        if (itemOne.getType() == 1)
            helper.setText(R.id.tvDes, "已看" + PlayerUtils.stringForTime((int) itemOne.getPosition()));
        else
            helper.setText(R.id.tvDes, "看至" + (itemOne.getCollection() + 1) + "集");
        // Title, click handler and cover for the first slot come after its progress text.
        helper.setText(R.id.tvTitle, itemOne.getTitle());
        helper.getView(R.id.layoutVideo).setOnClickListener(v -> onHistoryFirstClick(itemOne, v));
        ImageLoader.instance.load((ImageView) helper.getView(R.id.ivCover), itemOne.getPic());
        // The second slot follows the same text rules: type 1 shows watched time, and any other
        // type shows the collection index plus one.
        WatchHistoryRecord itemTwo = historyList.get(1);
        if (itemTwo.getType() == 1)
            helper.setText(R.id.tvDes2, "已看" + PlayerUtils.stringForTime((int) itemTwo.getPosition()));
        else
            helper.setText(R.id.tvDes2, "看至" + (itemTwo.getCollection() + 1) + "集");
        helper.setText(R.id.tvTitle2, itemTwo.getTitle());
        helper.getView(R.id.layoutVideo2).setOnClickListener(v -> onHistorySecondClick(itemTwo, v));
        ImageLoader.instance.load((ImageView) helper.getView(R.id.ivCover2), itemTwo.getPic());
        // The third slot uses the same rules as the first two.
        WatchHistoryRecord itemThree = historyList.get(2);
        if (itemThree.getType() == 1)
            helper.setText(R.id.tvDes3, "已看" + PlayerUtils.stringForTime((int) itemThree.getPosition()));
        else
            helper.setText(R.id.tvDes3, "看至" + (itemThree.getCollection() + 1) + "集");
        helper.setText(R.id.tvTitle3, itemThree.getTitle());
        helper.getView(R.id.layoutVideo3).setOnClickListener(v -> onHistoryThirdClick(itemThree, v));
        ImageLoader.instance.load((ImageView) helper.getView(R.id.ivCover3), itemThree.getPic());
        // Links the row's "more" view to the full history page.
        helper.getView(R.id.layoutMore).setOnClickListener(this::openHistoryPage);
    }
    
    /**
     * Builds the banner only on the first bind. Afterwards bannerLoaded stays true, and this row
     * is not rebuilt.
     */
    public final void bindBanner(BaseViewHolder helper, HomeResultEntity item) {
        if (bannerLoaded) return;
        bannerLoaded = true;

        List<BlockBean> bannerList = item.getBlockList();
        XBanner mXBanner = helper.getView(R.id.xgloxBanner);
        // An empty block list hides the whole banner, and none of the listeners below are set.
        if (bannerList.size() == 0) {
            mXBanner.setVisibility(View.GONE);
        } else {
            mXBanner.setVisibility(View.VISIBLE);
            // 有广告时在第二位插入广告占位
            if (AdConfigManager.instance.getAdBean("5") != null) {
                // When ad slot "5" has a config, a feed-ad placeholder is inserted at index 1 of
                // the entity's own block list. For example, [A, B] becomes [A, ad, B], and [A]
                // becomes [A, ad], since index 1 is valid when the size is 1.
                BlockBean lastBlock = new BlockBean();
                lastBlock.setFeedAd(true);
                bannerList.add(1,lastBlock);
            }
            // Autoplay runs only when there is more than one page. A single block with no ad
            // config stays still.
            mXBanner.setAutoPlayAble(bannerList.size() > 1);
            mXBanner.setBannerData(R.layout.xglo_item_banner_item, bannerList);
            // Click positions are resolved against bannerList after the insertion, so they line up
            // with the pages shown.
            mXBanner.setOnItemClickListener((banner, model, view, position) -> {
                onBannerItemClick(bannerList,banner,model,view,position);
            });
            // XBanner calls this for each page it renders, and bindBannerItem decides between the
            // ad and image content.
            mXBanner.loadImage((banner, model, view, position) -> {
                bindBannerItem(banner,model,view,position);
            });
        }
    }

    /**
     * Single-video row: the slide picture goes into the large cover, and the regular picture into
     * the second cover. The episode text and type name come from AdConfigManager.
     */
    public final void bindVideoOne(BaseViewHolder helper, HomeResultEntity item) {
        VideoEntity videoEntity = item.getVideo();
        helper.setText(R.id.xglotvTitle, videoEntity.getTitle());
        helper.setText(R.id.xglotvIntro, videoEntity.getIntro());
        helper.setText(R.id.xglotvDes, AdConfigManager.instance.getEpisodeText(videoEntity));
        helper.setText(R.id.xglotvPid, AdConfigManager.instance.getTypeName(videoEntity.getType_pid()));
        TextView tvTags = helper.getView(R.id.xglotvTags);
        bindTag(tvTags,videoEntity.getMark());
        helper.getView(R.id.xglolayoutVideo).setOnClickListener(v -> openVideoOne(videoEntity,v));
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover), videoEntity.getPic_slide());
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover1), videoEntity.getPic());
    }

    /**
     * Same content as bindVideoOne, but the title and intro go into tvTitle and tvIntro of the
     * alternate layout.
     */
    public final void bindVideoOneTwo(BaseViewHolder helper, HomeResultEntity item) {
        VideoEntity videoEntity = item.getVideo();
        helper.setText(R.id.tvTitle, videoEntity.getTitle());
        helper.setText(R.id.tvIntro, videoEntity.getIntro());
        helper.setText(R.id.xglotvDes, AdConfigManager.instance.getEpisodeText(videoEntity));
        helper.setText(R.id.xglotvPid, AdConfigManager.instance.getTypeName(videoEntity.getType_pid()));
        TextView tvTags = helper.getView(R.id.xglotvTags);
        bindTag(tvTags,videoEntity.getMark());
        helper.getView(R.id.xglolayoutVideo).setOnClickListener(v -> {
            openVideoOneTwo(videoEntity,v);
        });
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover), videoEntity.getPic_slide());
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover1), videoEntity.getPic());
    }
    
    /**
     * Both two-video types share this method. getVideos() must hold at least two entries, because
     * indexes 0 and 1 are read.
     */
    public final void bindVideoTwo(BaseViewHolder helper, HomeResultEntity item) {
        VideoEntity videoEntity = item.getVideos().get(0);
        helper.setText(R.id.xglotvTitle, videoEntity.getTitle());
        helper.setText(R.id.xglotvDes, AdConfigManager.instance.getEpisodeText(videoEntity));
        TextView tvTags = helper.getView(R.id.xglotvTags);
        bindTag(tvTags,videoEntity.getMark());
        helper.getView(R.id.xglolayoutVideo).setOnClickListener(v -> {
            openFirstVideoOfTwo(videoEntity,v);
        });
        // The regular two-video type shows the slide picture, while the big variant shows the
        // regular picture.
        if (item.getItemType() == HomeResultEntity.Companion.getItem_video_two()) {
            ImageLoader.instance.load(helper.getView(R.id.xgloivCover), videoEntity.getPic_slide());
        } else {
            ImageLoader.instance.load(helper.getView(R.id.xgloivCover), videoEntity.getPic());
        }
        VideoEntity videoEntity2 = item.getVideos().get(1);
        helper.setText(R.id.xglotvTitle2, videoEntity2.getTitle());
        helper.setText(R.id.xglotvDes2, AdConfigManager.instance.getEpisodeText(videoEntity2));
        TextView tvTags1 = helper.getView(R.id.xglotvTags2);
        bindTag(tvTags1,videoEntity2.getMark());
        helper.getView(R.id.xglolayoutVideo2).setOnClickListener(v -> {
            openSecondVideoOfTwo(videoEntity2,v);
        });
        // The second card chooses its cover by the same item-type rule as the first.
        if (item.getItemType() == HomeResultEntity.Companion.getItem_video_two()) {
            ImageLoader.instance.load(helper.getView(R.id.xgloivCover2), videoEntity2.getPic_slide());
        } else {
            ImageLoader.instance.load(helper.getView(R.id.xgloivCover2), videoEntity2.getPic());
        }
    }

    /**
     * getVideos() must hold at least three entries. All three covers use the regular picture, and
     * each card gets its own tag and click handler.
     */
    public final void bindVideoThree(BaseViewHolder helper, HomeResultEntity item) {
        VideoEntity videoEntity = item.getVideos().get(0);
        helper.setText(R.id.xglotvTitle, videoEntity.getTitle());
        helper.setText(R.id.xglotvDes, AdConfigManager.instance.getEpisodeText(videoEntity));
        TextView tvTags = helper.getView(R.id.xglotvTags);
        bindTag(tvTags,videoEntity.getMark());
        helper.getView(R.id.xglolayoutVideo).setOnClickListener(v -> {
            openFirstVideoOfThree(videoEntity,v);
        });
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover), videoEntity.getPic());
        VideoEntity videoEntity2 = item.getVideos().get(1);
        helper.setText(R.id.xglotvTitle2, videoEntity2.getTitle());
        helper.setText(R.id.xglotvDes2, AdConfigManager.instance.getEpisodeText(videoEntity2));
        TextView tvTags1 = helper.getView(R.id.xglotvTags2);
        bindTag(tvTags1,videoEntity2.getMark());
        helper.getView(R.id.xglolayoutVideo2).setOnClickListener(v -> {
            openSecondVideoOfThree(videoEntity2,v);
        });
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover2), videoEntity2.getPic());
        VideoEntity videoEntity3 = item.getVideos().get(2);
        helper.setText(R.id.xglotvTitle3, videoEntity3.getTitle());
        helper.setText(R.id.xglotvDes3, AdConfigManager.instance.getEpisodeText(videoEntity3));
        TextView tvTags2 = helper.getView(R.id.xglotvTags3);
        bindTag(tvTags2,videoEntity3.getMark());
        helper.getView(R.id.xglolayoutVideo3).setOnClickListener(v -> {
            openThirdVideo(videoEntity3,v);
        });
        ImageLoader.instance.load(helper.getView(R.id.xgloivCover3), videoEntity3.getPic());
    }

    @Override
    public void convert(BaseViewHolder helper, HomeResultEntity item) {
        // Dispatches on item type. The footer type has no branch, so its layout is shown as
        // inflated. The ad type has no loaded flag, so slot "5" is requested again on every bind.
        if (item.getItemType() == HomeResultEntity.Companion.getItem_title()) {
            bindTitle(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_history()) {
            bindHistory(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_banner()) {
            bindBanner(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_video_one()) {
            bindVideoOne(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_video_one2()) {
            bindVideoOneTwo(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_video_two() ||
                item.getItemType() == HomeResultEntity.Companion.getItem_video_two_big()) {
            bindVideoTwo(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_video_three()) {
            bindVideoThree(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_hot_search()) {
            bindHotSearch(helper,item);
        } else if (item.getItemType() == HomeResultEntity.Companion.getItem_ad_info()) {
            AdManager2.instance.showAd(activity, (ViewGroup) helper.getView(R.id.flAdContainer),"5");
        }
    }
}
