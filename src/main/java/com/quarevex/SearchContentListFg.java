/*
 * Shows one paged list of search results for the keyword and resource type passed in the
 * fragment's arguments. The first request waits until the view exists and the fragment is visible.
 * After that, pull-to-refresh starts again from page 1 and load-more fetches the next page; both
 * go through apiSearchResult, which shares the curPage counter. Each response is wrapped into rows
 * typed by the video's type_pid, ad rows are spliced in, and the rows go to a multi-type adapter
 * that picks a binder per type. The callbacks switch the empty, no-network and loading overlays,
 * and a row tap opens the short-video screen or the detail screen depending on the short_video
 * flag.
 */
package com.quarevex;

import android.os.Bundle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.FeedbackActivity;
import androidx.activity.ShortActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BaseApp;
import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.ImageLoader;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.http.request.PostRequest;
import com.http.api.SearchResultApi;
import com.http.apibean.HomeResultEntity;
import com.http.apibean.SearchResultEntity;
import com.http.apibean.VideoEntity;
import com.http.model.HttpData;
import com.other.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

public class SearchContentListFg extends BaseFg implements View.OnClickListener{

    public SmartRefreshLayout refreshLayout;
    public RecyclerView rvResult;
    public RelativeLayout rlResultEmpty;
    public RelativeLayout rlNoNet;
    public RelativeLayout rlLoading;
    public ImageView ivLoading;
    /**
     * Read from the "resourceType" argument in initData (0 when absent) and sent as the type of
     * every search request.
     */
    private int videoType;
    /**
     * Read from the "keyword" argument and may be null when none was given; it is both the search
     * term and the text highlighted by every binder.
     */
    private String keyword;

    /**
     * 使用newInstance来新建fragment实现数据的传递而不是使用构造
     */
    public static SearchContentListFg newInstance(int resourceType,String keyword) {
        // The bundle keys "resourceType" and "keyword" must match the ones initData reads back, or
        // the fragment falls back to type 0 and a null keyword.
        SearchContentListFg fmContentList = new SearchContentListFg();
        Bundle bundle = new Bundle();
        bundle.putInt("resourceType",resourceType);
        bundle.putString("keyword",keyword);
        fmContentList.setArguments(bundle);
        return fmContentList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int initResourceid() {
        // This layout must contain every id looked up in initViews and in the adapter's row
        // layouts' container, since those lookups are used without null checks.
        return R.layout.xglo_fg_search_content_list;
    }


    /**
     * Set only in onViewCreated. Together with isVisible and isFirstLoad it gates lazyLoad, so the
     * first request needs both a built view and a visible fragment.
     */
    public boolean isPrepare = false;
    public boolean isVisible = false;

    /**
     * 是否第一次加载数据
     */
    public boolean isFirstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before the view exists; lazyLoad then does nothing because isPrepare is
        // still false, and the call in onViewCreated makes the request later.
        if (isVisibleToUser) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            // 可在此中停止加载数据一些耗资源的操作
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isPrepare must be true and initViews and initData must have run before lazyLoad, because
        // the request callbacks touch refreshLayout, the overlays and contentAdapter.
        isPrepare = true;
        initViews(view);
        initData();
        lazyLoad();
    }

    // 懒加载
    private void lazyLoad() {
        // All three flags must hold, so the first page is requested at most once; if
        // setUserVisibleHint(true) never arrives, no first request is made here.
        if (isPrepare && isVisible && isFirstLoad) {
            loadData();
            // Cleared as soon as the async request starts, not when it succeeds, so a failed first
            // load is not repeated by becoming visible again; the retry button or a refresh must
            // be used.
            isFirstLoad = false;
        }
    }

    private void initViews(View view) {
        // The clicks on btnRetry and tvFeedback are routed to onClick through this fragment.
        ivLoading = view.findViewById(R.id.ivLoading);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvResult = view.findViewById(R.id.rvResult);
        rlResultEmpty = view.findViewById(R.id.rlResultEmpty);
        rlNoNet = view.findViewById(R.id.rlNoNet);
        rlLoading = view.findViewById(R.id.rlLoading);
        view.findViewById(R.id.btnRetry).setOnClickListener(this);
        view.findViewById(R.id.tvFeedback).setOnClickListener(this);
    }

    /**
     * The next page to request. It starts at 1, is reset to 1 by a refresh, and goes up by one
     * after every successful response, including an empty one.
     */
    private int curPage = 1;
    /**
     * Holds the last visible adapter position, not a count: 7 means the eighth row is the last one
     * on screen, and -1 means no row is visible.
     */
    public int visibleItemCount = 0;
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments the reads below give videoType 0 and a null keyword instead of
        // failing.
        if (bundle == null){
            bundle = new Bundle();
        }
        videoType = bundle.getInt("resourceType",0);
        keyword = bundle.getString("keyword");
        initRefresh();

        // Clears any earlier image request on ivLoading before the looping loading animation is
        // loaded into it.
        Glide.with(this).clear(ivLoading);
        Glide.with(this).load(R.mipmap.zz_gif_loading_1).into(ivLoading);

        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast relies on the LinearLayoutManager set a few lines below; scroll
                // callbacks only come after layout, so the manager is in place by then.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                //计算出可见的最后一个item的position
                visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
            }
        });

        // The adapter starts empty, and rows reach it only through replaceData and addData in
        // apiSearchResult.
        contentAdapter = new ContentAdapter(new ArrayList<>());
        rvResult.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        contentAdapter.bindToRecyclerView(rvResult);
        contentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is a SearchResultEntity built in apiSearchResult. Ad rows carry an
                // empty VideoEntity, so the item-type check must come before their video fields
                // are read. A short_video of 1 opens ShortActivity, and any other value opens
                // DetailActivity.
                SearchResultEntity searchResultEntity = (SearchResultEntity) adapter.getData().get(position);
                if (searchResultEntity.getItemType() != HomeResultEntity.Companion.getItem_ad_info()){
                    if (searchResultEntity.getVideosEntity().getShort_video() == 1){
                        ShortActivity.invoke(getActivity(),searchResultEntity.getVideosEntity().getVod_id());
                    }else{
                        DetailActivity.invoke(getActivity(),searchResultEntity.getVideosEntity().getVod_id());
                    }
                }
            }
        });

    }

    private void loadData(){
        // Calls apiSearchResult with refresh false, so it uses curPage as it stands (1 on the
        // first load) and appends the rows.
        apiSearchResult(false,videoType,keyword);
    }


    private void initRefresh(){
        // Both the header and the footer get 12-point titles. With auto load-more on, reaching the
        // end of the list fires the load-more listener below without a pull.
        refreshLayout.setEnableRefresh(true);
        ClassicsHeader ch = new ClassicsHeader(getActivity());
        refreshLayout.setEnableAutoLoadMore(true);
        ch.setTextSizeTitle(12.0f);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.setTextSizeTitle(12.0f);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setRefreshHeader(ch);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull sends refresh true: curPage goes back to 1, and the shown rows are
                // replaced only once the response succeeds.
                apiSearchResult(true,videoType,keyword);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests curPage as left by the last successful response, so a failed load-more
                // retries the same page.
                apiSearchResult(false,videoType,keyword);
            }
        });
    }


    public ContentAdapter contentAdapter;
    /**
     * Types 1 to 4 come from each video's type_pid and map to the movie, TV, variety and anime
     * layouts and binders. The ad type maps to a container that AdManager2 fills. A row whose type
     * matches none of these gets no binding in convert.
     */
    public class ContentAdapter extends BaseMultiItemQuickAdapter<SearchResultEntity, BaseViewHolder> {

        public ContentAdapter(List<SearchResultEntity> data) {
            super(data);
            addItemType(1, R.layout.xglo_item_search_result_movie);
            addItemType(2, R.layout.xglo_item_search_result_tv);
            addItemType(3, R.layout.xglo_item_search_result_variety);
            addItemType(4, R.layout.xglo_item_search_result_comic);
            addItemType(HomeResultEntity.Companion.getItem_ad_info(), R.layout.layout_ad_container);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, SearchResultEntity multipleItem) {
            if(multipleItem.getItemType() == 1) {
                bindMovie(baseViewHolder,multipleItem.getVideosEntity());
            }
            if(multipleItem.getItemType() == 2) {
                bindTvSeries(baseViewHolder,multipleItem.getVideosEntity());
            }
            if(multipleItem.getItemType() == 3) {
                bindVariety(baseViewHolder,multipleItem.getVideosEntity());
            }
            if(multipleItem.getItemType() == 4) {
                bindAnime(baseViewHolder,multipleItem.getVideosEntity());
            }
            if (multipleItem.getItemType() == HomeResultEntity.Companion.getItem_ad_info()) {
                // showAd is called on every bind of an ad row, including re-binds when a recycled
                // ad row scrolls back into view.
                AdManager2.instance.showAd(getActivity(),(ViewGroup) baseViewHolder.getView(R.id.flAdContainer),"5");
            }
        }

        public final void bindMovie(BaseViewHolder baseViewHolder,VideoEntity item){
            ImageView imageView = baseViewHolder.getView(R.id.ivCover);
            // The keyword is highlighted in the title, director and actor lines. A missing
            // director or actor falls back to a fixed "unknown" text without highlighting.
            ImageLoader.instance.load(imageView,item.getPic());
            baseViewHolder.setText(R.id.tvType,"电影");
            baseViewHolder.setText(R.id.tvName, AppUtils.highlightKeyword(item.getTitle(),keyword));
            TextView textView;
            textView = baseViewHolder.getView(R.id.tvDirector);
            if(!StringUtils.isEmpty(item.getDirector())){
                textView.setText(AppUtils.highlightKeyword("导演：" + item.getDirector(),keyword));
            }else{
                textView.setText(new SpannableString("导演：未知"));
            }

            // tvYear joins area and year as given, e.g. "Japan" and "2019" give "Japan · 2019".
            // The tvArea line below is the one that substitutes a placeholder when the area is
            // empty.
            baseViewHolder.setText(R.id.tvYear,item.getArea() + " · " + item.getYear());

            if(!StringUtils.isEmpty(item.getArea())){
                baseViewHolder.setText(R.id.tvArea, "地区：" + item.getArea());
            }else{
                baseViewHolder.setText(R.id.tvArea, "地区：未知");
            }

            if(!StringUtils.isEmpty(item.getActor())){
                baseViewHolder.setText(R.id.tvActor, AppUtils.highlightKeyword("主演：" + item.getActor(), keyword));
            }else{
                baseViewHolder.setText(R.id.tvActor,new SpannableString("主演：未知"));
            }
            ImageView ivFlag = baseViewHolder.getView(R.id.ivFlag);
            // The flag is made visible first because row views are recycled; a row hidden for
            // icon_type 0 would otherwise stay hidden when it is reused. An icon_type of 1 shows
            // the hot badge and 2 shows the high-score badge.
            ivFlag.setVisibility(View.VISIBLE);
            if(item.getIcon_type() == 0){
                ivFlag.setVisibility(View.GONE);
            }else if(item.getIcon_type() == 1){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_hot_play));
            }else if(item.getIcon_type() == 2){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(),R.mipmap.icon_video_high_score));
            }

            TextView tvScore = baseViewHolder.getView(R.id.tvScore);
            // An empty score clears the text so that a recycled row does not keep the previous
            // item's score.
            if(!StringUtils.isEmpty(item.getScore())){
                tvScore.setText(AppUtils.formatScore(item.getScore()));
            }else{
                tvScore.setText("");
            }
        }

        public final void bindTvSeries(BaseViewHolder baseViewHolder,VideoEntity item){
            baseViewHolder.setText(R.id.tvType,"电视剧");
            ImageView imageView = baseViewHolder.getView(R.id.ivCover);
            ImageLoader.instance.load(imageView,item.getPic());
            baseViewHolder.setText(R.id.tvName, AppUtils.highlightKeyword(item.getTitle(),keyword));
            TextView textView;
            textView = baseViewHolder.getView(R.id.tvDirector);
            if(!StringUtils.isEmpty(item.getDirector())){
                textView.setText(AppUtils.highlightKeyword("导演：" + item.getDirector(),keyword));
            }else{
                textView.setText(new SpannableString("导演：未知"));
            }

            baseViewHolder.setText(R.id.tvYear,item.getArea() + " · " + item.getYear());

            if(!StringUtils.isEmpty(item.getArea())){
                baseViewHolder.setText(R.id.tvArea, "地区：" + item.getArea());
            }else{
                baseViewHolder.setText(R.id.tvArea, "地区：未知");
            }

            if(!StringUtils.isEmpty(item.getActor())){
                baseViewHolder.setText(R.id.tvActor, AppUtils.highlightKeyword("主演：" + item.getActor(), keyword));
            }else{
                baseViewHolder.setText(R.id.tvActor,new SpannableString("主演：未知"));
            }
            ImageView ivFlag = baseViewHolder.getView(R.id.ivFlag);
            ivFlag.setVisibility(View.VISIBLE);
            if(item.getIcon_type() == 0){
                ivFlag.setVisibility(View.GONE);
            }else if(item.getIcon_type() == 1){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_hot_play));
            }else if(item.getIcon_type() == 2){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(),R.mipmap.icon_video_high_score));
            }

            TextView tvNumbers = baseViewHolder.getView(R.id.tvNumbers);
            // The episode label shows only when type_pid is not 1. A finished show (vod_isend 1)
            // with total 40 reads "40集全"; an ongoing one with serial 12 reads "更新至12集".
            if(item.getType_pid() != 1){
                tvNumbers.setVisibility(View.VISIBLE);
                if(item.getVod_isend() == 1){
                    tvNumbers.setText(item.getTotal() + "集全");
                }else{
                    tvNumbers.setText("更新至" + item.getSerial() + "集");
                }
            }else{
                tvNumbers.setVisibility(View.GONE);
            }
        }

        public final void bindVariety(BaseViewHolder baseViewHolder,VideoEntity item){
            baseViewHolder.setText(R.id.tvType,"综艺");
            ImageView imageView = baseViewHolder.getView(R.id.ivCover);
            ImageLoader.instance.load(imageView,item.getPic());
            baseViewHolder.setText(R.id.tvName,AppUtils.highlightKeyword(item.getTitle(),keyword));
            TextView textView;
            textView = baseViewHolder.getView(R.id.tvDirector);
            if(!StringUtils.isEmpty(item.getDirector())){
                textView.setText(AppUtils.highlightKeyword("导演：" + item.getDirector(),keyword));
            }else{
                textView.setText(new SpannableString("导演：未知"));
            }

            // Variety rows have no area line, unlike movie and TV rows; only the joined area ·
            // year text is shown.
            baseViewHolder.setText(R.id.tvYear,item.getArea() + " · " + item.getYear());


            if(!StringUtils.isEmpty(item.getActor())){
                baseViewHolder.setText(R.id.tvActor, AppUtils.highlightKeyword("主演：" + item.getActor(), keyword));
            }else{
                baseViewHolder.setText(R.id.tvActor,new SpannableString("主演：未知"));
            }

            ImageView ivFlag = baseViewHolder.getView(R.id.ivFlag);
            ivFlag.setVisibility(View.VISIBLE);
            if(item.getIcon_type() == 0){
                ivFlag.setVisibility(View.GONE);
            }else if(item.getIcon_type() == 1){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_hot_play));
            }else if(item.getIcon_type() == 2){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(),R.mipmap.icon_video_high_score));
            }


            TextView tvNumbers = baseViewHolder.getView(R.id.tvNumbers);
            // The label text is always collection_new_title, and only its visibility depends on
            // type_pid (hidden when it is 1).
            tvNumbers.setText(item.getCollection_new_title());
            if(item.getType_pid() != 1){
                tvNumbers.setVisibility(View.VISIBLE);
            }else{
                tvNumbers.setVisibility(View.GONE);
            }
        }

        public final void bindAnime(BaseViewHolder baseViewHolder,VideoEntity item){
            ImageView coverView = baseViewHolder.getView(R.id.ivCover);
            ImageLoader.instance.load(coverView,item.getPic());
            baseViewHolder.setText(R.id.tvType,"动漫");
            baseViewHolder.setText(R.id.tvName,AppUtils.highlightKeyword(item.getTitle(),keyword));
            TextView textView;
            textView = baseViewHolder.getView(R.id.tvDirector);
            if(!StringUtils.isEmpty(item.getDirector())){
                textView.setText(AppUtils.highlightKeyword("导演：" + item.getDirector(),keyword));
            }else{
                textView.setText(new SpannableString("导演：未知"));
            }
            baseViewHolder.setText(R.id.tvYear,item.getArea() + " · " + item.getYear());

            if(!StringUtils.isEmpty(item.getActor())){
                baseViewHolder.setText(R.id.tvActor, AppUtils.highlightKeyword("主演：" + item.getActor(), keyword));
            }else{
                baseViewHolder.setText(R.id.tvActor,new SpannableString("主演：未知"));
            }

            ImageView ivFlag = baseViewHolder.getView(R.id.ivFlag);
            ivFlag.setVisibility(View.VISIBLE);
            if(item.getIcon_type() == 0){
                ivFlag.setVisibility(View.GONE);
            }else if(item.getIcon_type() == 1){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_video_hot_play));
            }else if(item.getIcon_type() == 2){
                ivFlag.setBackground(ContextCompat.getDrawable(BaseApp.getInstance(),R.mipmap.icon_video_high_score));
            }


            TextView tvNumbers = baseViewHolder.getView(R.id.tvNumbers);
            // Anime rows never change tvNumbers' visibility and apply the same finished or ongoing
            // episode rule as TV rows.
            if(item.getVod_isend() == 1){
                tvNumbers.setText(item.getTotal() + "集全");
            }else{
                tvNumbers.setText("更新至" + item.getSerial() + "集");
            }
        }
    }

    /**
     * refresh true means page 1 with replacement of the shown rows, and false means the current
     * page is appended. type and wd go straight into SearchResultApi along with curPage.
     */
    private void apiSearchResult(final boolean refresh,  int type, String wd) {
        if (refresh) {
            // A refresh restarts at page 1; its rows replace those shown.
            curPage = 1;
        }
        EasyHttp.post(this)
                .api(new SearchResultApi(wd,type,curPage))
                .request(new HttpCallbackProxy<HttpData<List<VideoEntity>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<VideoEntity>> data) {
                        if (refresh){
                            // The old rows are cleared only here on success, so a failed refresh
                            // leaves the previous results on screen.
                            refreshLayout.finishRefresh();
                            contentAdapter.replaceData(new ArrayList<>());
                        }
                        List<SearchResultEntity> allList = new ArrayList<>();
                        List<VideoEntity> list = data.getResult();
                        if (list!= null && list.size() > 0){
                            for (int i = 0; i < list.size(); i++) {
                                // Each video's type_pid becomes its row type, which selects the
                                // layout and binder in ContentAdapter.
                                allList.add(new SearchResultEntity(list.get(i).getType_pid(),list.get(i)));
                            }
                        }

                        // 在下标2处插入广告，之后在下标为4的倍数的位置插入广告
                        if (allList.size() > 2){
                            allList.add(2,new SearchResultEntity(HomeResultEntity.Companion.getItem_ad_info(),new VideoEntity()));
                        }
                        if (allList.size() > 6){
                            // The loop checks the growing list. With 10 videos, the ad at 2 makes
                            // 11 rows, i reaches 8 and inserts there (12 rows), and the loop ends
                            // at i = 12, so the ads sit at 2 and 8. The indexes count within this
                            // page only, so on appended pages the ads are offset by the rows
                            // already shown.
                            for (int i = 5; i < allList.size(); i++) {
                                if (i % 4 == 0){
                                    allList.add(i,new SearchResultEntity(HomeResultEntity.Companion.getItem_ad_info(),new VideoEntity()));
                                }
                            }
                        }
                        // The page counter goes up even for an empty page, which is what the
                        // curPage == 2 test below relies on.
                        curPage++;
                        rlNoNet.setVisibility(View.GONE);
                        rlLoading.setVisibility(View.GONE);
                        // The list is empty only when the response had no videos, since ads are
                        // added only once there are more than two rows.
                        if (allList.size() > 0){
                            rlResultEmpty.setVisibility(View.GONE);
                            contentAdapter.addData(allList);
                        }else {
                            // An empty page marks the end of paging in the footer.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // curPage was already incremented above, so 2 means the first page
                            // came back empty: only then is the empty view shown.
                            if (curPage == 2){
                                // Also reached after a refresh that returns nothing, because a
                                // refresh sets curPage to 1 before this increment.
                                rlResultEmpty.setVisibility(View.VISIBLE);
                            }else {
                                rlResultEmpty.setVisibility(View.GONE);
                            }
                        }
                        // Runs on every success to stop any load-more spinner; the refresh header
                        // is finished only in the refresh branch above.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onHttpFail(Throwable throwable) {
                        // On failure the existing rows stay and curPage is unchanged; only the
                        // no-network overlay is shown, and it is hidden again only by a later
                        // success.
                        super.onHttpFail(throwable);
                        rlResultEmpty.setVisibility(View.GONE);
                        rlNoNet.setVisibility(View.VISIBLE);
                        rlLoading.setVisibility(View.GONE);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRetry:
                // Retry sends a refresh, so it starts again at page 1 and replaces whatever rows
                // remain once it succeeds.
                apiSearchResult(true,videoType,keyword);
                break;
            case R.id.tvFeedback:
                FeedbackActivity.invoke(getContext());
                break;
            default:
        }
    }
}
