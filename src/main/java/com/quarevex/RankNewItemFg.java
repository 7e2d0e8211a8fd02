/*
 * Shows a paged ranking list of videos for one channel, with one ad row placed among the videos on
 * a refresh. newInstance stores the tab position, channel id and channel name as arguments.
 * lazyLoad reads them back and loads page 1 at once for position 0; other tabs load the first time
 * setUserVisibleHint reports them visible. loadData posts a BlockApi request for channelId and
 * curPage with a page size of 10, wraps each returned video as a list item, and then replaces or
 * appends the adapter data. It relies on the adapter and refresh layout that initView creates.
 * RankAdapter binds video rows with cover, tag, score or episode text, rank number and details,
 * and fills ad rows through AdManager2.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import com.dormelor.sdk.library.Logger;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.HomeActivity;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.ImageLoader;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.BlockApi;
import com.http.apibean.HomeResultEntity;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

public class RankNewItemFg extends LazyLoadFragment {

    public SmartRefreshLayout refreshLayout;
     public RankAdapter adapter = null;
    public List<HomeResultEntity> items = new ArrayList<>();
     public int position = 0;
     public int channelId = 0;
     /**
      * Next page to request: reset to 1 on a refresh and raised by one after each successful page.
      */
     public int curPage = 1;

    /**
     * With isRefresh the request restarts at page 1 and its result replaces the list; otherwise
     * the next page is appended.
     */
    public final void loadData(boolean isRefresh) {
        if (isRefresh) {
            curPage = 1;
        }
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showDialog();
        }
        Logger.debug("==========>>>> $isRefresh $itemFgIndex  $channelName $channelId curPage $curPage");
        // The page size of 10 here must match the short-page check in onHttpSuccess, which decides
        // when load-more is turned off.
        EasyHttp.post(((HomeActivity) getActivity())).api(new BlockApi().setParams(channelId, curPage, 10)).request(new HttpCallbackProxy<HttpData<List<VideoEntity>>>(((HomeActivity) getActivity())) {

            @Override
            public void onHttpSuccess(HttpData<List<VideoEntity>> result) {
                // A response not marked successful is dropped, so neither the list nor curPage
                // changes.
                if (!result.isRequestSuccess()) {
                    return;
                }

                List<VideoEntity> videoEntities2
                        = result.getResult();

                // Each video is wrapped in a video-type item, so the adapter binds it with the
                // rank row layout.
                List<HomeResultEntity> videoEntities = new ArrayList<>();
                for (int i = 0; i < videoEntities2.size(); i++) {
                    HomeResultEntity model = new HomeResultEntity(HomeResultEntity.Companion.getItem_video_one());
                    model.setVideo(videoEntities2.get(i));
                    videoEntities.add(model);
                }
                if (isRefresh) {
                    // on refresh, an ad item goes in after the first two videos
                    if (videoEntities.size() > 2) {
                        // With 10 videos the list becomes 11 items: videos at 0 and 1, the ad at
                        // 2, and the rest at 3 to 10. With two or fewer videos no ad is added.
                        videoEntities.add(2, new HomeResultEntity(HomeResultEntity.Companion.getItem_ad_info()));
                    }
                    // replaceData drops all earlier pages, so a refreshed list starts again from
                    // page 1.
                    adapter.replaceData(videoEntities);

                } else {
                    // Later pages are appended without an ad row.
                    adapter.addData(videoEntities);
                }

                // A page shorter than 10, for example 7 videos, is taken as the last one;
                // load-more stays off until onRefresh turns it back on.
                if (videoEntities2.size() < 10) {
                    refreshLayout.setEnableLoadMore(false);
                }
                curPage++;
            }

            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);

                // The no-network view appears only when nothing has been loaded; if a later page
                // fails, the rows already shown stay.
                if (adapter.getData().size() == 0) {
                    adapter.replaceData(new ArrayList<>());
                    adapter.setEmptyView(noNetView);
                }
            }

            @Override
            public void onHttpEnd(Call call) {
                super.onHttpEnd(call);
                // Stops both the refresh and the load-more indicators and hides the dialog that
                // loadData opened.
                finishLoading();
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).hideDialog();
                }
            }
        });

    }


    /**
     * Retry button of the no-network view: with no connection it only shows a toast; otherwise it
     * reloads from page 1.
     */
    private void onRetryClick(View view) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort( "网络不可用，请检查网络");
            return;
        }
        loadData(true);
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Quick repeated taps are ignored. Ad rows do nothing when tapped, and a video row opens
        // its detail screen by vod_id.
        if (ClickThrottle.isFastClick()) return;
        HomeResultEntity videoEntity = (HomeResultEntity) adapter.getItem(position);
        if (videoEntity.getItemType() == HomeResultEntity.Companion.getItem_ad_info()) return;
        DetailActivity.invoke(getActivity(), videoEntity.getVideo().getVod_id());

    }

    /**
     * Inflated in initView and set as the adapter's empty view when a request fails while the list
     * is empty.
     */
    public View noNetView;

    /**
     * The argument keys stored here are the ones lazyLoad reads back.
     */
    public static RankNewItemFg newInstance(int position,int channelId, String channelName) {
        final RankNewItemFg home = new RankNewItemFg();
        final Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("channel_id", channelId);
        args.putString("channel_name", channelName);
        home.setArguments(args);
        return home;
    }

    /**
     * Maps each item type to its layout; convert branches on the holder's view type to bind a
     * video row or an ad row.
     */
    public class RankAdapter extends BaseMultiItemQuickAdapter<HomeResultEntity, BaseViewHolder> {


        public RankAdapter(List<HomeResultEntity> data) {
            super(data);
            addItemType(HomeResultEntity.Companion.getItem_video_one(), R.layout.xglo_it_rank);
            addItemType(HomeResultEntity.Companion.getItem_ad_info(), R.layout.layout_ad_container);

        }

        @Override
        public void convert(BaseViewHolder holder, HomeResultEntity item) {
            if (holder.getItemViewType() == HomeResultEntity.Companion.getItem_video_one()) {

                VideoEntity entity = item.getVideo();

                ImageLoader.instance.load((ImageView) holder.getView(R.id.ivImg), entity.getPic());

                TextView tagTitle = (TextView) holder.getView(R.id.tvTags);

                // A mark containing "热" is tested first, then "新", and anything else gets the
                // third style, so a mark holding both characters takes the first style.
                if (!TextUtils.isEmpty(entity.getMark())) {
                    String tip = entity.getMark();
                    tagTitle.setVisibility(View.VISIBLE);
                    int bgRes;
                    int textColor;
                    if (tip.contains("热")) {
                        textColor = ContextCompat.getColor(BaseApp.getInstance(), R.color.white);
                        bgRes = R.drawable.xglo_shape_video_tag_1;
                    } else if (tip.contains("新")) {
                        textColor = ContextCompat.getColor(BaseApp.getInstance(), R.color.white);
                        bgRes = R.drawable.xglo_shape_video_tag_2;
                    } else {
                        textColor = ContextCompat.getColor(BaseApp.getInstance(), R.color._846643);
                        bgRes = R.drawable.xglo_shape_video_tag_3;
                    }
                    tagTitle.setBackgroundResource(bgRes);
                    tagTitle.setTextColor(textColor);
                    tagTitle.setText(tip);
                } else {
                    tagTitle.setVisibility(View.GONE);
                }





                // For type_pid 1 only the score view shows; for all other types only the episode
                // text view shows.
                holder.setVisible(R.id.tvScore, entity.getType_pid() == 1);
                holder.setVisible(R.id.tvNum, entity.getType_pid() != 1);
                String subTitle = "";
                if (entity.getType_pid() == 1) {
                    // A score of exactly "0.0" is shown as blank.
                    if (Objects.equals(entity.getScore(), "0.0")) {
                        holder.setText(R.id.tvScore, "");
                    } else {
                        holder.setText(R.id.tvScore, entity.getScore());
                    }

                }
                else {
                    // Types 2 and 4 show episode progress: for example, vod_isend 1 with total 40
                    // gives "40集全", and an unfinished show gives "更新至" plus the serial number plus
                    // "集". Other types use collection_new_title.
                    if (entity.getType_pid() == 2 || entity.getType_pid() == 4) {
                        if (entity.getVod_isend() == 1) {
                            subTitle = entity.getTotal() + "集全";
                        } else {
                            subTitle = "更新至" + entity.getSerial() + "集";
                        }
                    } else {
                        subTitle = entity.getCollection_new_title();
                    }
                }
                holder.setText(R.id.tvNum, subTitle);

                TextView tvRank = (TextView) holder.getView(R.id.tvSort);

                // The rank number comes from the adapter position, less the ad rows above it, so
                // each video shows its place among the videos.
                int rank = holder.getAdapterPosition();
                for (int i = 0; i < holder.getAdapterPosition() && i < getData().size(); i++) {
                    if (getData().get(i).getItemType() == HomeResultEntity.Companion.getItem_ad_info()) rank--;
                }
                if (rank == 0) {
                    tvRank.setTextColor(ContextCompat.getColor(BaseApp.getInstance(), R.color._D63888));
                } else if (rank == 1) {
                    tvRank.setTextColor(ContextCompat.getColor(BaseApp.getInstance(), R.color._5756F3));
                } else if (rank == 2) {
                    tvRank.setTextColor(ContextCompat.getColor(BaseApp.getInstance(), R.color._846643));
                } else {
                    tvRank.setTextColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.common_h0));
                }
                tvRank.setText((rank + 1) + ".");

                holder.setText(R.id.tvName, entity.getTitle());
                holder.setText(R.id.tvYear, entity.getYear());

                // A type_pid outside 1 to 4 leaves the type label empty.
                String typeIs = "";
                if (entity.getType_pid() == 1) {
                    typeIs = "电影";
                } else if (entity.getType_pid() == 2) {
                    typeIs = "电视剧";
                } else if (entity.getType_pid() == 3) {
                    typeIs = "综艺";
                } else if (entity.getType_pid() == 4) {
                    typeIs = "动漫";
                }
                holder.setText(R.id.tvType, typeIs);
                holder.setText(R.id.tvArea, entity.getArea());
                holder.setText(R.id.tvDirector, "导演：" + entity.getDirector());
                holder.setText(R.id.tvActor, "主演：" + entity.getActor());
            }else if (holder.getItemViewType() == HomeResultEntity.Companion.getItem_ad_info()) {
                Logger.debug( "==========>>> 加载排行榜信息流广告");
                // Asks AdManager2 to show an ad in this row's container each time the row is
                // bound, passing the activity and a fixed id string.
                AdManager2.instance.showAd(RankNewItemFg.this.getActivity(),(ViewGroup) holder.getView(R.id.flAdContainer),"5");
            }
        }
    }


    /**
     * Creates the adapter over items, binds it to the recycler view, wires item clicks and the
     * refresh and load-more callbacks, and inflates the no-network view.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void initView() {

        RecyclerView recyclerView = rootView.findViewById(R.id.xglorecyclerView);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter(items);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> onAdapterItemClick(adapter, view, position));
        refreshLayout = rootView.findViewById(R.id.xglosrlayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                loadData(true);
                // Turns load-more back on, since a short page earlier may have turned it off.
                refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadData(false);
            }
        });
        refreshLayout.setEnableLoadMore(true);

        noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.xglo_vw_no_net, null);
        noNetView.findViewById(R.id.xglotvbutton).setOnClickListener(v -> onRetryClick(v));
    }

    /**
     * Reads the arguments set by newInstance. For tabs other than 0, setting loaded to false
     * leaves the first load to setUserVisibleHint.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        Bundle args = getArguments();
        position = args.getInt("position");
        channelId = args.getInt("channel_id");
        String channelName = args.getString("channel_name");

        // only the first tab loads right away; the others wait until they become visible
        if (position == 0) {
            loadData(true);
        } else {
            loaded = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loaded is set before loading, so later visibility changes do not reload the tab;
        // position 0 is skipped because lazyLoad has already loaded it.
        if (isVisibleToUser && !loaded) {
            if (position != 0) {
                loaded = true;
                loadData(true);
            }
        }
    }
    /**
     * Guarded because refreshLayout is assigned only in initView.
     */
    public final void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.xglo_fg_home_item;
    }


}
