/*
 * Shows a film library screen: a row of channels, up to four rows of filter chips and a
 * three-column grid of paged results. After the views are bound, apiFilmlib fetches the channel
 * list, initChannelTitle selects the first channel, initCates builds its filter rows and sets the
 * default filter values, resetParams copies those defaults into the live filters, and
 * apiCateSearchResult loads page 1. Channel and filter taps change videoType or a filter string
 * and reload from page 1, while pull-to-refresh and load-more reuse the current filters. The
 * isRefresh flag, raised when a page-1 request starts and cleared only after one succeeds, makes
 * every chip tap a no-op in between. A collapsing app bar swaps the filter header for a compact
 * title bar.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.ImageLoader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.blankj.utilcode.util.StringUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.FilmlibApi;
import com.http.api.FilmlibResultApi;
import com.http.apibean.ChannnelFilterEntry;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.other.AppBarStateChangeListener;
import com.other.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

//影视库item
public class FilmlibItemFg extends BaseFg implements View.OnClickListener{


    public RelativeLayout rlEmpty;
    /**
     * Next page to request. A page-1 request resets it to 1, and each response that reports
     * success adds one. So a refresh asks for page 1 and leaves 2, and the next load-more asks for
     * page 2 and leaves 3.
     */
    private int curPage = 1;

    /**
     * These are created the first time a channel supplies that filter string, then reused for
     * every later channel. Their click listeners are attached only once, and later calls just swap
     * their data.
     */
    public FilterAdapter typeAdapter;
    public FilterAdapter areaAdapter;
    public FilterAdapter yearAdapter;
    public FilterAdapter sortAdapter;

    public AppBarLayout appbarLayout;
    public TextView tvbarTitle;
    public RelativeLayout rlTitle;
    public LinearLayout llTop;
    public RecyclerView rvChannel;
    public RecyclerView rvType;
    public RecyclerView rvArea;
    public RecyclerView rvYear;
    public RecyclerView rvSort;
    public RecyclerView rvResult;
    public SmartRefreshLayout refreshLayout;


    public RelativeLayout rlLoadError;
    public RelativeLayout rlLoading;
    public VideoResultAdapter resultAdapter;


    /**
     * The type_pid of the selected channel. The collapsed title reads it through initTitle,
     * and every result query sends it.
     */
    public int videoType = 1;
    /**
     * Live filter values sent with each result query. A chip whose text is "全部" sets its value to
     * an empty string. Any other chip sets the chip text.
     */
    public String categery = "";
    public String area= "";
    public String year= "";
    public String sortType= "";

    /**
     * First entry of each comma-separated filter string of the current channel, as set by
     * initCates. resetParams copies these into the live filters, so they must be updated before
     * resetParams runs.
     */
    public String defaultCategery = "";
    public String defaultArea = "";
    public String defaultYear = "";
    public String defaultSortType = "";
    /**
     * Starts true, so chip taps are ignored until the first page-1 request succeeds.
     * apiCateSearchResult(true) sets it, and only a successful page-1 response clears it. A failed
     * page-1 request leaves it set.
     */
    public boolean isRefresh = true;


    /**
     * Pull-to-refresh reloads from page 1. Load-more asks for the page held in curPage.
     */
    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        // Both listener styles route the same way: refresh passes true, which resets paging to
        // page 1, and load-more passes false, which keeps curPage.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                apiCateSearchResult(true);
            }
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                apiCateSearchResult(false);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                apiCateSearchResult(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                apiCateSearchResult(false);
            }
        });
    }


    /**
     * Binds every view field and wires the title bar and retry button to onClick. It must run
     * before initData, whose listeners and adapters use these fields.
     */
    private void initViews(View view) {
        appbarLayout = view.findViewById(R.id.appbarLayout);
        tvbarTitle = view.findViewById(R.id.tvbarTitle);
        rlTitle = view.findViewById(R.id.rlTitle);
        rlTitle.setOnClickListener(this);

        rlLoadError = view.findViewById(R.id.rlLoadError);
        rlLoading = view.findViewById(R.id.rlLoading);
        rlEmpty = view.findViewById(R.id.rlEmpty);

        llTop = view.findViewById(R.id.llTop);

        // ivLoading is declared further down. initData later plays an animated GIF in it with
        // Glide.
        ivLoading = view.findViewById(R.id.ivLoading);



        rvChannel = view.findViewById(R.id.rvChannel);
        rvType = view.findViewById(R.id.rvType);
        rvArea = view.findViewById(R.id.rvArea);
        rvYear  = view.findViewById(R.id.rvYear);
        rvSort  =view.findViewById(R.id.rvSort);

        rvResult = view.findViewById(R.id.rvResult);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        View btRetry = view.findViewById(R.id.btRetry);
        btRetry.setOnClickListener(this);
    }


    @Override
    public int initResourceid() {
        return R.layout.fragment_filmlib_item;
    }

    /**
     * Stores nodeid in the fragment arguments under the key "resourceType". Using arguments lets
     * the value survive fragment re-creation.
     */
    public static FilmlibItemFg newInstance(int nodeid) {
        FilmlibItemFg fragment = new FilmlibItemFg();
        Bundle args = new Bundle();
        args.putInt("resourceType", nodeid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,  savedInstanceState);
        // initViews must come first, because initData touches appbarLayout, rvResult,
        // refreshLayout and ivLoading.
        initViews(view);
        initData();
    }

    public void initData() {
        // Any app bar state other than EXPANDED or COLLAPSED is treated like EXPANDED, so the
        // filter header stays visible while the bar is moving. Only the fully collapsed bar shows
        // the compact title, whose text initTitle takes from videoType.
        appbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    tvbarTitle.setText("");
                    rlTitle.setVisibility(View.GONE);
                    llTop.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    tvbarTitle.setText(initTitle());
                    rlTitle.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.GONE);
                } else {
                    tvbarTitle.setText("");
                    rlTitle.setVisibility(View.GONE);
                    llTop.setVisibility(View.VISIBLE);
                }
            }
        });

        // The result adapter is created once per view, and every query replaces or extends its
        // data.
        resultAdapter = new VideoResultAdapter();
        rvResult.setLayoutManager(new GridLayoutManager(getContext(), 3));
        resultAdapter.bindToRecyclerView(rvResult);
        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own data list is read, so position indexes the items currently
                // shown, whether a page replaced them or was appended.
                VideoEntity videoEntity = (VideoEntity)adapter.getData().get(position);
                // isFastClick is true for a quick repeat tap, which is dropped so a double tap
                // opens one detail screen. The detail screen gets the video's vod_id under "id".
                if (!ClickThrottle.isFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id",videoEntity.getVod_id());
                    startActivity(DetailActivity.class,bundle);
                }
            }
        });

        // Refresh listeners are set before the first query, so the first pull already reloads page
        // 1.
        initRefresh();

        Glide.with(this).load(R.mipmap.zz_gif_loading_1).into(ivLoading);

        // Starts the chain: the channel request, then initChannelTitle, then the first result
        // query.
        apiFilmlib();
    }

    //重置参数
    private void resetParams() {
        // Copies each channel default into its live filter. When a channel lacks a filter string,
        // initCates skips that filter, so its default stays as the previous channel left it.
        categery = defaultCategery;
        area= defaultArea;
        year= defaultYear;
        sortType= defaultSortType;
    }

    public ImageView ivLoading;

    /**
     * Channel list from the last successful apiFilmlib call. Its entries' ischecked flags record
     * the selected channel, and the channel adapter draws from those same entries.
     */
    public List<ChannnelFilterEntry> entryList;
    public void apiFilmlib() {
        //频道分类api
        EasyHttp.post(this).api(new FilmlibApi()).request( new HttpCallbackProxy<HttpData<List<ChannnelFilterEntry>>>(this){
            @Override
            public void onHttpSuccess(HttpData<List<ChannnelFilterEntry>> result) {
                // A response without request success changes nothing here. The loading or error
                // overlay stays as it was.
                if (result.isRequestSuccess()) {
                    rlLoadError.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.GONE);
                    entryList = result.getResult();
                    initChannelTitle();
                }
            }
            @Override
            public void onHttpFail(Throwable t) {
                // Shows the error overlay, whose retry button calls apiFilmlib again through
                // onClick.
                super.onHttpFail(t);
                rlLoadError.setVisibility(View.VISIBLE);
                rlLoading.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // rlTitle is the compact bar shown when the app bar is collapsed. Tapping it expands the
        // bar to bring the filter header back.
        switch (v.getId()) {
            case R.id.rlTitle:
                appbarLayout.setExpanded(true);
                break;
            case R.id.btRetry:
                // With no network, retry only shows a toast, and the error overlay stays on
                // screen.
                if (! NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络不可用，请检查网络");
                    return;
                }
                // A fast repeat tap is dropped here, before the overlays change, so one burst of
                // taps sends one request.
                if (ClickThrottle.isFastClick()) return;
                rlLoadError.setVisibility(View.GONE);
                rlLoading.setVisibility(View.VISIBLE);
                // Filters go back to their defaults before the channel list reloads, because
                // initChannelTitle selects the first channel again.
                resetParams();
                apiFilmlib();
                break;
        }
    }

    //初始化频道标题
    public void initChannelTitle() {
        // An empty or missing list leaves the channel row, filters and grid untouched.
        if (entryList!= null && entryList.size() > 0) {
            ChannelAdapter channelAdapter = new ChannelAdapter();
            rvChannel.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            channelAdapter.bindToRecyclerView(rvChannel);
            // The first channel is marked before replaceData, so the first draw already highlights
            // it. This matches the default query started at the end of this method.
            entryList.get(0).setIschecked(true);
            channelAdapter.replaceData(entryList);
            channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Ignored while a page-1 load is in progress, so the channel cannot change
                    // under a running refresh.
                    if (isRefresh) return;
                    // Keeps exactly one channel checked. Tapping the channel that is already
                    // checked returns at once, with no redraw and no request.
                    for (int i = 0; i< entryList.size(); i++) {
                        if (position == i) {
                            if ( entryList.get(i).isIschecked() ) {
                                return;
                            }
                            entryList.get(i).setIschecked(true);
                        } else {
                            entryList.get(i).setIschecked(false);
                        }
                    }
                    // A full redraw, because two rows change: the old selection and the new one.
                    channelAdapter.notifyDataSetChanged();
                    ChannnelFilterEntry channnelFilterEntry = entryList.get(position);
                    // videoType must be set before the query, which sends it as type_pid. The
                    // collapsed title also reads it through initTitle.
                    videoType =channnelFilterEntry.getType_pid();
                    // initCates runs before resetParams because it replaces the default values
                    // that resetParams copies. In the other order, the new channel would start
                    // with the old channel's defaults.
                    initCates(channnelFilterEntry);
                    resetParams();
                    rlEmpty.setVisibility(View.GONE);
                    // Clears any earlier no-more-data state, so load-more works again for the new
                    // channel.
                    refreshLayout.setNoMoreData(false);
                    apiCateSearchResult(true);
                }
            });

            // Same setup as a tap on the first channel, without the redraw. It runs once when the
            // channel list arrives.
            ChannnelFilterEntry defaultChannnelEntry = entryList.get(0);
            videoType =defaultChannnelEntry.getType_pid();
            initCates(defaultChannnelEntry);
            resetParams();
            apiCateSearchResult(true);
        }
    }


    //初始化分类
    private void initCates(ChannnelFilterEntry channnelFilterEntry) {
        // Each of the four filter strings is handled the same way. An empty string skips that
        // filter, leaving its row and default as they were.
        if (!TextUtils.isEmpty(channnelFilterEntry.getCate())) {
            // For example, "全部,动作,喜剧" gives three chips with "全部" checked, and defaultCategery
            // becomes "全部".
            List<String>list = Arrays.asList(channnelFilterEntry.getCate().split(","));

            defaultCategery = list.get(0);

            // Only the first chip starts checked, which matches the default copied into the live
            // filter.
            List<FilterItem>filterItems = new ArrayList<>();
            for (int i=0;i<list.size();i++) {
                if (i == 0 ) {
                    filterItems.add(new FilterItem(list.get(i),true));
                } else {
                    filterItems.add(new FilterItem(list.get(i),false));
                }
            }
            // The adapter and its listener are created on first use only. Later channels reach the
            // same listener, which reads adapter.getData() at tap time and so sees the current
            // chips.
            if (typeAdapter == null) {
                typeAdapter = new FilterAdapter();
                rvType.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                typeAdapter.bindToRecyclerView(rvType);

                typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Single selection, as in the channel row: other chips are cleared, and a
                        // tap on the checked chip returns without a query.
                        if (isRefresh) return;
                        List<FilterItem>list = adapter.getData();

                        for (int i = 0 ; i < list.size(); i++) {
                            if (position == i) {
                                 if ( list.get(i).isChecked()) {
                                     return;
                                 }
                                list.get(i).setChecked(true);
                            } else {
                                list.get(i).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        String select = list.get(position).getText();
                        // For example, with chips "全部,动作,喜剧", tapping "喜剧" sets categery to "喜剧",
                        // and tapping "全部" sets it to an empty string. Either way the query
                        // restarts at page 1.
                        if (select.equals("全部")) {
                            categery = "";
                        } else {
                            categery = select;
                        }
                        apiCateSearchResult(true);
                    }
                });
            }
            // Replacing the data also clears any chip state left from the previous channel.
            typeAdapter.replaceData(filterItems);
        }

        // Area filter row. It follows the same steps as the type row and writes the area field.
        if (!TextUtils.isEmpty(channnelFilterEntry.getArea())) {
            List<String>list = Arrays.asList(channnelFilterEntry.getArea().split(","));

            defaultArea = list.get(0);

            List<FilterItem>filterItems = new ArrayList<>();
            for (int i=0;i<list.size();i++) {
                if (i == 0 ) {
                    filterItems.add(new FilterItem(list.get(i),true));
                } else {
                    filterItems.add(new FilterItem(list.get(i),false));
                }
            }
            if (areaAdapter == null) {
                areaAdapter = new FilterAdapter();
                rvArea.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                areaAdapter.bindToRecyclerView(rvArea);

                areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (isRefresh) return;
                        List<FilterItem>list = adapter.getData();

                        for (int i = 0 ; i < list.size(); i++) {
                            if (position == i) {
                                if ( list.get(i).isChecked()) {
                                    return;
                                }
                                list.get(i).setChecked(true);
                            } else {
                                list.get(i).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();


                        String select = list.get(position).getText();
                        if (select.equals("全部")) {
                            area = "";
                        } else {
                            area = select;
                        }
                        apiCateSearchResult(true);
                    }
                });
            }
            areaAdapter.replaceData(filterItems);
        }

        // Year filter row. It follows the same steps and writes the year field.
        if (!TextUtils.isEmpty(channnelFilterEntry.getYear())) {
            List<String>list = Arrays.asList(channnelFilterEntry.getYear().split(","));

            defaultYear = list.get(0);

            List<FilterItem>filterItems = new ArrayList<>();
            for (int i=0;i<list.size();i++) {
                if (i == 0 ) {
                    filterItems.add(new FilterItem(list.get(i),true));
                } else {
                    filterItems.add(new FilterItem(list.get(i),false));
                }
            }
            if (yearAdapter == null) {
                yearAdapter = new FilterAdapter();
                rvYear.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                yearAdapter.bindToRecyclerView(rvYear);

                yearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (isRefresh) return;
                        List<FilterItem>list = adapter.getData();

                        for (int i = 0 ; i < list.size(); i++) {
                            if (position == i) {
                                if ( list.get(i).isChecked()) {
                                    return;
                                }
                                list.get(i).setChecked(true);
                            } else {
                                list.get(i).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        String select = list.get(position).getText();
                        if (select.equals("全部")) {
                            year = "";
                        } else {
                            year = select;
                        }
                        apiCateSearchResult(true);
                    }
                });
            }
            yearAdapter.replaceData(filterItems);
        }

        // Sort row, built from the channel's order string. It writes sortType, which the query
        // sends as order.
        if (!TextUtils.isEmpty(channnelFilterEntry.getOrder())) {
            List<String>list = Arrays.asList(channnelFilterEntry.getOrder().split(","));

            defaultSortType = list.get(0);

            List<FilterItem>filterItems = new ArrayList<>();
            for (int i=0;i<list.size();i++) {
                if (i == 0 ) {
                    filterItems.add(new FilterItem(list.get(i),true));
                } else {
                    filterItems.add(new FilterItem(list.get(i),false));
                }
            }
            if (sortAdapter == null) {
                sortAdapter = new FilterAdapter();
                rvSort.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                sortAdapter.bindToRecyclerView(rvSort);

                sortAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (isRefresh) return;
                        List<FilterItem>list = adapter.getData();

                        for (int i = 0 ; i < list.size(); i++) {
                            if (position == i) {
                                if ( list.get(i).isChecked()) {
                                    return;
                                }
                                list.get(i).setChecked(true);
                            } else {
                                list.get(i).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        String select = list.get(position).getText();
                        if (select.equals("全部")) {
                            sortType = "";
                        } else {
                            sortType = select;
                        }
                        apiCateSearchResult(true);
                    }
                });
            }
            sortAdapter.replaceData(filterItems);
        }
    }



    //分类查询结果api
    public void apiCateSearchResult(boolean isrefresh) {
        // A page-1 request resets paging and raises isRefresh, which blocks chip taps until it
        // succeeds. Load-more keeps curPage and the flag.
        if (isrefresh) {
            curPage = 1;
            isRefresh = true;
        }
        // The dialog opened here is closed in onHttpEnd, so it goes away whether the request
        // succeeds or fails.
        showDialog("");
        //分类查询结果
        Map<String, Object> params = new HashMap<>();
        params.put("type_pid", videoType);
        params.put("cate", categery);
        params.put("area", area);
        params.put("year", year);
        params.put("order", sortType);
        params.put("page", curPage);
        params.put("length", 12);

        // The request carries the current channel, the four filters and curPage through setParams,
        // so any change to those fields must happen before this call.
        EasyHttp.post(this).api(new FilmlibResultApi().setParams(videoType,
                categery,area,year,sortType,curPage)).request(new HttpCallbackProxy<HttpData<List<VideoEntity>>>(this) {
            @Override
            public void onHttpEnd(Call call)
            {
                super.onHttpEnd(call);
                dismissDialog();
            }
            @Override
            public void onHttpFail(Throwable t) {
                super.onHttpFail(t);
                rlLoadError.setVisibility(View.VISIBLE);
                rlLoading.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.GONE);
                if (isrefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
            @Override
            public void onHttpSuccess(HttpData<List<VideoEntity>> result) {
                // The error overlay is hidden only when the response reports success.
                if (result.isRequestSuccess()) {
                    rlLoadError.setVisibility(View.GONE);
                    if (result.getResult() != null && result.getResult().size() > 0) {
                        rlEmpty.setVisibility(View.GONE);
                        // Page 1 replaces the grid, and later pages are appended. This relies on
                        // curPage still holding the requested page, since it is only increased
                        // further down.
                        if (curPage == 1) {
                            resultAdapter.replaceData(result.getResult());
                        } else {
                            resultAdapter.addData(result.getResult());
                        }
                    } else {
                        // An empty page 1 clears the grid and shows the empty view. An empty later
                        // page marks the list as having no more data.
                        if (curPage == 1) {
                            resultAdapter.replaceData(new ArrayList<>());
                            rlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();//设置为无更多内容
                        }
                    }

                    // Only a successful page-1 response clears isRefresh, which lets chip taps
                    // through again.
                    if (isrefresh) {
                        refreshLayout.finishRefresh();
                        isRefresh = false;
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // This runs after every successful response, including an empty one. For
                    // example, after page 3 comes back empty, curPage becomes 4.
                    curPage = curPage +1;
                } else if (isrefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    //分类
    public class FilterAdapter extends BaseQuickAdapter<FilterItem,BaseViewHolder> {

        public FilterAdapter() {
            super(R.layout.fg_filmlib_common);
        }

        @Override
        public void convert(BaseViewHolder helper,  FilterItem item) {
            TextView tvContent = (TextView) helper.getView(R.id.tvContent);
            tvContent.setText(item.getText());
            if (FilterItem.isItemChecked(item)) {
                tvContent.setTextColor(ContextCompat.getColor(FilmlibItemFg.this.getContext(), R.color.colorPrimary));
                tvContent.setBackground(ContextCompat.getDrawable(FilmlibItemFg.this.getContext(), R.drawable.xglo_sp_primary_stroke));
            } else {
                tvContent.setTextColor(ContextCompat.getColor(FilmlibItemFg.this.getContext(), R.color.common_h3));
                tvContent.setBackground(ContextCompat.getDrawable(FilmlibItemFg.this.getContext(), R.drawable.xglo_sp_clear_format));
            }
        }
    }

    //分类选项 item
    public static class FilterItem {

        private boolean checked; //是 :true / 否:false
        private String text;//分类名称

        //静态方法
        public static boolean isItemChecked(FilterItem item){
            return item.checked;
        }
        public String getText() {
            return text;
        }
        public boolean isChecked() {
            return checked;
        }
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Click handlers change checked in place, then notify the adapter so the chip redraws.
         */
        public FilterItem(String text,boolean checked) {
            this.text = text;
            this.checked = checked;
        }
    }


    //频道
    public class ChannelAdapter extends BaseQuickAdapter<ChannnelFilterEntry,BaseViewHolder> {

        public ChannelAdapter() {
            super(R.layout.fg_filmlib_channel);
        }

        @Override
        public void convert(BaseViewHolder helper,  ChannnelFilterEntry item) {
            TextView tvChannel = (TextView) helper.getView(R.id.tvChannel);
            tvChannel.setText(item.getType_name());
            // Only the text color marks the selected channel: common_h0 when checked, common_h3
            // otherwise.
            if (item.isIschecked()) {
                tvChannel.setTextColor(ContextCompat.getColor(FilmlibItemFg.this.getContext(), R.color.common_h0));
            } else {
                tvChannel.setTextColor(ContextCompat.getColor(FilmlibItemFg.this.getContext(), R.color.common_h3));
            }
        }
    }

    //分类结果
    public   class VideoResultAdapter extends BaseQuickAdapter<VideoEntity,BaseViewHolder> {

        public VideoResultAdapter() {
            super(R.layout.fg_filmlib_search_result);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoEntity item) {
            ImageView ivImg = (ImageView) helper.getView(R.id.ivImg);
            // The image is loaded through the shared ImageLoader instance for every bind, so a
            // recycled cell gets the new poster.
            ImageLoader.instance.load(ivImg, item.getPic());
            TextView tvScore = helper.getView(R.id.tvScore);
            // The score is formatted only when StringUtils.isEmpty rejects it. Otherwise the field is cleared, so
            // recycled cells do not keep an old score.
            if (!StringUtils.isEmpty(item.getScore())) {
                tvScore.setText(AppUtils.formatScore(item.getScore()));
            } else {
                tvScore.setText("");
            }
            TextView tvTags = (TextView)helper.getView(R.id.tvTags);
            TextView tvName = (TextView)helper.getView(R.id.tvName);
            TextView tvUpdate = (TextView)helper.getView(R.id.tvUpdate);

            tvName.setText(item.getTitle());
            // Items with type_pid 1 show no update line. All other types show the text from
            // getEpisodeText.
            if (item.getType_pid() == 1) {
                tvUpdate.setVisibility(View.GONE);
                tvUpdate.setText("");
            } else {
                tvUpdate.setVisibility(View.VISIBLE);
                tvUpdate.setText(  AdConfigManager.instance.getEpisodeText(item));
            }

            // The tag is hidden when the mark is empty. When shown, every branch sets both color
            // and background, so recycled cells do not keep an old style.
            if (!TextUtils.isEmpty(item.getMark())) {
                tvTags.setVisibility(View.VISIBLE);
                tvTags.setText(item.getMark());
                // "热" is checked first, so a mark containing both "热" and "新" gets the first tag
                // style.
                if (item.getMark().contains("热")) {
                    tvTags.setTextColor (ContextCompat.getColor(FilmlibItemFg.this.getContext(), com.kwad.sdk.R.color.white));
                    tvTags.setBackground(ContextCompat.getDrawable(FilmlibItemFg.this.getContext(), R.drawable.xglo_shape_video_tag_1));
                }
                else if (item.getMark().contains("新")) {
                    tvTags.setTextColor (ContextCompat.getColor(FilmlibItemFg.this.getContext(), com.kwad.sdk.R.color.white));
                    tvTags.setBackground(ContextCompat.getDrawable(FilmlibItemFg.this.getContext(), R.drawable.xglo_shape_video_tag_2));
                }
                else {
                    tvTags.setTextColor (ContextCompat.getColor(FilmlibItemFg.this.getContext(), R.color._846643));
                    tvTags.setBackground(ContextCompat.getDrawable(FilmlibItemFg.this.getContext(), R.drawable.xglo_shape_video_tag_3));
                }
            } else {
                tvTags.setVisibility(View.GONE);
            }
        }

    }

    //初始化标题
    public String initTitle() {
        // Maps the channel's type_pid to the collapsed title: 1 to 4 give fixed names, and any
        // other value gives an empty title. For example, videoType 3 returns "综艺".
        if (videoType == 1) {
            return "电影";
        } else if (videoType == 2) {
            return  "电视剧";
        } else if (videoType == 3) {
            return "综艺";
        } else if (videoType == 4) {
            return "动漫";
        }
        return "";
    }


}
