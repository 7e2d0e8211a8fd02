/*
 * Shows one home channel as a one-item-per-row list of mixed rows (banner, watch history, titles,
 * ad, hot search, video grids) inside a pull-to-refresh layout. loadData renders any cached
 * channel data first, then fetches the channel from the network, caches it and, when the list is
 * empty or a refresh was asked for, rebuilds homeItems through renderChannelList.
 * renderChannelList records the last pageable block (tplId, blockId, pageSize) and sets hasMore;
 * load-more then calls loadNextBlockPage, which appends rows for that block through
 * appendVideoItems. The fragment at position 0 loads on first resume, and the others load the
 * first time they become visible.
 */
package com.quarevex;

import android.os.Bundle;
import com.dormelor.sdk.library.Logger;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.HomeActivity;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.BlockApi;
import com.http.api.ChannelDataApi;
import com.http.apibean.BlockBean;
import com.http.apibean.HomeResultEntity;
import com.http.apibean.OpenStatus;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeItemFg extends LazyLoadFragment {
    public HomeActivity activity;
    /**
     * Backing list handed to the adapter; renderChannelList rebuilds it, appendVideoItems and
     * updateHistoryItem add to it, and each change is pushed with replaceData.
     */
    public List<HomeResultEntity> homeItems = new ArrayList<>();
    public int channelId = 0;
    public int position = 0;
    /**
     * Whether the single ad row has been placed in the current render; renderChannelList resets it
     * before building.
     */
    public boolean adItemAdded = false;
    public HomeItemAdp homeAdapter;
    public SmartRefreshLayout refreshLayout;
    public View noNetView;
    /**
     * Next page number to request for the pageable block; it starts at 2, goes up by one after
     * each non-empty page and is set back to 2 on refresh when hasMore is true.
     */
    public int page = 2;
    /**
     * Set true by renderChannelList when any block uses template 5, 8 or 10; it gates whether
     * load-more sends a request.
     */
    public boolean hasMore = false;

    /**
     * blockId, pageSize and tplId describe the last pageable block found by renderChannelList;
     * loadNextBlockPage sends the first two and lays out the results with tplId.
     */
    public int blockId = 0;
    public int pageSize = 12;

    public int tplId = 5;


    @Override
    public int getLayoutResId() {
        return R.layout.xglo_fg_home_item;
    }

    @Override
    public void initView() {
        activity = (HomeActivity) getActivity();

        RecyclerView recyclerView = rootView.findViewById(R.id.xglorecyclerView);
        recyclerView.setNestedScrollingEnabled(true);
        // The grid has 12 columns and the span lookup gives every item all 12, so each row is a
        // single full-width item whose own layout arranges its videos.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 12);
        recyclerView.setLayoutManager(gridLayoutManager);
        homeAdapter = new HomeItemAdp(this, homeItems);
        homeAdapter.bindToRecyclerView(recyclerView);

        homeAdapter.setSpanSizeLookup((gridLayoutManager1, i) -> 12);

        refreshLayout = rootView.findViewById(R.id.xglosrlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (hasMore) {
                    loadNextBlockPage();
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadData(true);

                // loadData works asynchronously, so this check sees hasMore from the previous
                // render, not from the data being fetched.
                if (HomeItemFg.this.hasMore) {
                    HomeItemFg.this.page = 2;
                    HomeItemFg.this.refreshLayout.setEnableLoadMore(true);
                }

            }
        });
        refreshLayout.setEnableLoadMore(hasMore);
        // Inflated without a parent so it can be given to the adapter as its empty view; its
        // button retries with a refresh load.
        noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.xglo_vw_no_net, null);
        noNetView.findViewById(R.id.xglotvbutton).setOnClickListener(view -> onRetryClick(view));
    }

    @Override
    public void lazyLoad() {
        Bundle arguments = getArguments();
        this.position = arguments.getInt("position");
        this.channelId = arguments.getInt("channel_id");
        String channel_name = arguments.getString("channel_name");
        // Only the first tab loads on resume; the others set loaded back to false (the base
        // onResume set it to true just before calling here) so setUserVisibleHint can load them
        // when they are shown.
        if (this.position == 0) {
            loadData(false);
        } else {
            loaded = false;
        }
    }

    public final void loadData(boolean refresh) {
        int itemFgIndex = this.position;
        // On a non-refresh load, cached data for this channel is rendered at once so the list is
        // not blank while the request runs.
        if (!refresh) {
            List<ChannelDataApi.Bean> cacheVodList = WatchHistoryStore.readCache(getContext(), this.channelId, ChannelDataApi.Bean.class);
            if (cacheVodList.size() > 0) {

                if (itemFgIndex == 0) {
                    Logger.debug("=========>>> 加载缓存数据");
                }
                renderChannelList(cacheVodList);
            }
        }


        activity.showDialog();
        Logger.debug("==========>>>> 书城position = " + itemFgIndex);
        EasyHttp.post(activity).api(new ChannelDataApi().setParams(this.channelId)).request(new HttpCallbackProxy<HttpData<List<ChannelDataApi.Bean>>>(activity) {

            @Override
            public void onHttpEnd(Call call) {
                super.onHttpEnd(call);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                activity.hideDialog();

            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                // The no-network view is shown only when the adapter holds nothing, so cached or
                // earlier content stays visible on failure.
                if (homeAdapter.getData().size() == 0) {
                    homeAdapter.replaceData(new ArrayList<>());
                    homeAdapter.setEmptyView(noNetView);
                }
            }

            @Override
            public void onHttpSuccess(HttpData<List<ChannelDataApi.Bean>> httpData) {

                int itemFgIndex = position;
                // The response is cached only when the AUDIT switch is off.
                boolean ok = AdConfigManager.instance.isOpen(OpenStatus.AUDIT);
                if (!ok) {
                    WatchHistoryStore.saveCache(HomeItemFg.this.getContext(), channelId, httpData.getResult());
                }
                // After cached data has been rendered, homeItems is not empty, so on a plain load
                // the fresh result is only cached; for example, opening the tab shows the cache
                // and a pull-to-refresh then shows the new data.
                if (homeItems.isEmpty() || refresh) {
                    Logger.debug("==========>>>> setData");
                    renderChannelList(httpData.getResult());
                }

            }
        });
    }

    private void onRetryClick(View view) {
        loadData(true);
    }

    public final void loadNextBlockPage() {
        EasyHttp.post(activity).api(new BlockApi().setParams(this.blockId, this.page, this.pageSize)).request(new HttpCallbackProxy<HttpData<List<VideoEntity>>>(activity) {


            @Override
            public void onHttpEnd(Call call) {
                super.onHttpEnd(call);

                refreshLayout.finishLoadMore();
            }

            @Override
            public void onHttpSuccess(HttpData<List<VideoEntity>> httpData) {

                // A non-empty page advances page and appends rows to homeItems; an empty page
                // turns load-more off and adds one footer row.
                if (httpData.getResult().size() > 0) {
                    page++;
                    appendVideoItems(httpData.getResult(), tplId);

                    homeAdapter.replaceData(homeItems);

                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);

                    homeAdapter.addData(new HomeResultEntity(HomeResultEntity.Companion.getItem_foot()));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag on HomeFg is cleared before the update, so each time it is set the first
        // tab refreshes its history row once.
        if (position == 0 && HomeFg.updateHomeHistory) {
            HomeFg.updateHomeHistory = false;
            updateHistoryItem(true);
        }
    }


    /**
     * Groups videos into row items by template: 3, 7 and 8 take pairs (7 and 8 with the big
     * two-column type), 5 and 6 take triples, 4 takes one single row and then pairs, and 10 puts
     * one video per row. Integer division leaves a remainder without a row; for example, 7 videos
     * with template 5 give 2 rows and the seventh video gets none. Any other template id adds
     * nothing.
     */
    public final void appendVideoItems(List<VideoEntity> videos, int tpl_id) {
        if (tpl_id == 8 || tpl_id == 7 || tpl_id == 3) {
            int gridType = HomeResultEntity.Companion.getItem_video_two();

            if (tpl_id == 7 || tpl_id == 8) gridType = HomeResultEntity.Companion.getItem_video_two_big();
            for (int i = 0; i < videos.size() / 2; i++) {
                HomeResultEntity item = new HomeResultEntity(gridType);

                item.setVideos(videos.subList(i * 2, (i + 1) * 2));
                addItem(item);
            }
        } else if (tpl_id == 5 || tpl_id == 6) {
            for (int i = 0; i < videos.size() / 3; i++) {
                HomeResultEntity item = new HomeResultEntity(HomeResultEntity.Companion.getItem_video_three());
                item.setVideos(videos.subList(i * 3, (i + 1) * 3));
                addItem(item);
            }
        } else if (tpl_id == 4) {
            if (!videos.isEmpty()) {
                HomeResultEntity item = new HomeResultEntity(HomeResultEntity.Companion.getItem_video_one());
                // remove(0) takes the first video out of the caller's list, so the pairing below
                // starts from the second video.
                item.setVideo(videos.remove(0));
                addItem(item);
            }

            for (int i = 0; i < videos.size() / 2; i++) {
                HomeResultEntity item = new HomeResultEntity(HomeResultEntity.Companion.getItem_video_two());
                item.setVideos(videos.subList(i * 2, (i + 1) * 2));
                addItem(item);
            }
        } else if (tpl_id == 10) {
            // Each video is removed from the caller's list, which is empty when the loop ends.
            while (!videos.isEmpty()) {
                HomeResultEntity item = new HomeResultEntity(HomeResultEntity.Companion.getItem_video_one2());
                item.setVideo(videos.remove(0));
                addItem(item);
            }
        }
    }

    public final void addItem(HomeResultEntity item) {
        homeItems.add(item);
    }

    public final void renderChannelList(List<ChannelDataApi.Bean> data) {

        // A full rebuild. refresh and hasMore are not reset here, so hasMore can stay true;
        // adItemAdded and titleCount are reset so the ad item is placed again on each render.
        homeItems.clear();
        this.adItemAdded = false;
        this.titleCount = 0;

        refreshLayout.finishRefresh();
        // Clears any earlier no-more-data state before the new content is shown.
        refreshLayout.setNoMoreData(false);
        // Empty data shows the no-network view over an emptied list and skips the block loop and
        // the load-more step.
        if (data.isEmpty()) {
            homeAdapter.replaceData(homeItems);
            homeAdapter.setEmptyView(noNetView);
            return;
        }

        for (ChannelDataApi.Bean item : data) {
            int tplId = item.getTpl_id();
            List<BlockBean> blockList = item.getBlock_list();
            // A bean without blocks is skipped; otherwise only the first block's id, and for video
            // templates its vod list, are used.
            if (blockList.size() == 0) continue;
            int blockId = blockList.get(0).getBlock_id();
            if (tplId == 1) {//幻灯
                HomeResultEntity temp = new HomeResultEntity(HomeResultEntity.Companion.getItem_banner());

                temp.getBlockList().addAll(blockList);
                homeItems.add(temp);

                // On the first tab the history row follows the banner, so when the banner is the
                // first row the history row sits at index 1, where updateHistoryItem(true) looks
                // for it.
                updateHistoryItem(false);
            } else if (tplId == 9) {
                addTitleItem(item, blockId, tplId);
                HomeResultEntity hot_search = new HomeResultEntity(HomeResultEntity.Companion.getItem_hot_search());
                hot_search.setBlockList(blockList);
                hot_search.setTpl_id(tplId);
                homeItems.add(hot_search);
            } else {
                addTitleItem(item, blockId, tplId);
                List<VideoEntity> vods = blockList.get(0).getVod_list();
                appendVideoItems(vods, tplId);
                // A later pageable block overwrites an earlier one, so load-more continues the
                // last template 5, 8 or 10 block in the data, with page sizes 12, 6 and 10 in that
                // order.
                if (tplId == 5 || tplId == 8 || tplId == 10) {//这些模板支持分页加载
                    hasMore = true;
                    this.tplId = tplId;
                    this.blockId = blockId;
                    if (tplId == 5) {
                        pageSize = 12;
                    } else if (tplId == 8) {
                        pageSize = 6;
                    } else {
                        pageSize = 10;
                    }
                }
            }

        }

        // Load-more is only switched on here; when hasMore is false its earlier setting is kept.
        if (hasMore) {
            refreshLayout.setEnableLoadMore(true);
        }
        homeAdapter.replaceData(homeItems);
    }

    /**
     * Acts only on the first tab with at least 3 history records, using the first 3. With isUpdate
     * false the row is appended; with isUpdate true the row at index 1 is refreshed if it is a
     * history row, otherwise a new one is inserted there, and the adapter is updated. Lists with
     * fewer than two items, or fewer than 3 records, leave everything unchanged.
     */
    public void updateHistoryItem(boolean isUpdate) {
        if (this.position == 0) {
            ArrayList<WatchHistoryRecord> historyVideos = HistoryDb.getInstance().getHistoryList();
            if (historyVideos.size() >= 3) {
                if (!isUpdate) {
                    HomeResultEntity historyItem = new HomeResultEntity(HomeResultEntity.Companion.getItem_history());
                    historyItem.setHistoryVideos(historyVideos.subList(0, 3));
                    homeItems.add(historyItem);
                } else {
                    if (this.homeItems.size() > 1) {
                        if (this.homeItems.get(1).getItemType() == HomeResultEntity.Companion.getItem_history()) {
                            this.homeItems.get(1).setHistoryVideos(historyVideos.subList(0, 3));
                        } else {
                            HomeResultEntity historyItem = new HomeResultEntity(HomeResultEntity.Companion.getItem_history());
                            historyItem.setHistoryVideos(historyVideos.subList(0, 3));
                            this.homeItems.add(1, historyItem);
                        }
                        homeAdapter.replaceData(this.homeItems);
                    }
                }
            }
        }

    }

    public final void addTitleItem(ChannelDataApi.Bean bean, int blockId, int tplId) {
        // One ad item goes before the second titled section, and only once per render.
        if (this.titleCount != 0 && !this.adItemAdded) {
            homeItems.add(new HomeResultEntity(HomeResultEntity.Companion.getItem_ad_info()));
            this.adItemAdded = true;
        }

        // A bean with an empty tpl_name adds no title row and does not raise titleCount, although
        // the ad check above still runs for it.
        if (!TextUtils.isEmpty(bean.getTpl_name())) {
            HomeResultEntity tilte = new HomeResultEntity(HomeResultEntity.Companion.getItem_title());
            tilte.setTpl_name(bean.getTpl_name());
            tilte.setRight_name(bean.getRight_name());
            tilte.setBlock_id(blockId);
            tilte.setTpl_id(tplId);
            homeItems.add(tilte);
            this.titleCount++;
        }
    }

    /**
     * Number of title rows added in the current render; the ad row is placed once this is
     * non-zero.
     */
    public int titleCount = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // position stays 0 until lazyLoad has read the arguments, so a hint that arrives before
        // the first resume returns here; the first tab loads through lazyLoad instead.
        if (!isVisibleToUser || loaded || position == 0) {
            return;
        }
        // loaded is set before loading, so repeated visibility hints do not start another request.
        loaded = true;
        loadData(false);

    }

}
