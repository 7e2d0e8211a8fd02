/*
 * Runs a video search screen. Typed text is debounced into a suggestion request, and a chosen word
 * fills a five-tab result pager. Search history is kept as chips in a flow layout backed by
 * SearchHistoryDb. A hot section is built either as ranked tabs or as a two-column word grid,
 * depending on the SEARCHRANK switch. initViews must run before initData, because initData's
 * hot-section call relies on the views and adapter that initViews assigned under the same switch.
 * The fields keyword and searchWord are shared by the text watcher, the adapters and startSearch.
 */
package androidx.activity;

import android.app.Dialog;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.DialogHelper;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.dormelor.sdk.library.SearchHistoryDb;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.BarUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.BaseApp;
import com.ParentActivity;
import com.adapter.MyPagerListAdapter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.sdk.library.AdManager2;
import com.dormelor.sdk.library.AdConfigManager;
import com.quarevex.SearchContentListFg;
import com.quarevex.SearchHotRankFragment;
import com.google.android.material.tabs.TabLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.SearchHotRankApi;
import com.http.api.SearchSuggestApi;
import com.http.api.WordsRecommendApi;
import com.http.apibean.BlockBean;
import com.http.apibean.OpenStatus;
import com.http.model.HttpData;
import com.other.AppUtils;
import com.other.xgltable.XgloSearchHistoryEntity;
import com.widget.ClearableEditText;
import com.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks and the clear-history dialog's clicks in onClick, dispatching on view id.
 */
public class SearchActivity extends ParentActivity implements View.OnClickListener {

    public ClearableEditText etSearch;
    public RelativeLayout rlSearchHistory;
    public FlowLayout flSearchHistory;
    public LinearLayout llHotSearch;
    public LinearLayout llSuggest;
    public LinearLayout llResult;
    public TabLayout tabResult;
    public TextView tvSearch;
    /**
     * Bound to rvSuggest in initViews; its rows are replaced only by a successful, non-empty
     * suggestion response.
     */
    public SuggestAdapter suggestAdapter;
    public RecyclerView rvSuggest;
    /**
     * Only one of llHotRank and llHotSearch is shown. The members for the other branch stay null
     * for the whole lifetime.
     */
    public LinearLayout llHotRank;
    public TabLayout tabHotRank;
    public ViewPager viewPagerHotRank;
    public RelativeLayout rlSearchExtend;
    public LinearLayout llSearchHistory;
    public RelativeLayout rlSearchExtendEmpty;
    public RelativeLayout rlAdContainer;
    /**
     * Result pages, rebuilt on every startSearch and empty until the first search; its order must
     * match titleList.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles for the result pager, filled once in initData.
     */
    private ArrayList<String> titleList = new ArrayList<>();
    public ViewPager viewPagerResult;
    public RecyclerView rvHotSearch;
    public HotSearchAdapter hotSearchAdapter;

    private View dialogClearHistory;
    private Dialog mDialogClearHistory;
    private MyPagerListAdapter pagerAdapter;
    /**
     * Shared by every history chip; created in apiSearchHistory, which must run before any chip is
     * added.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Snapshot of stored history loaded in initData; the clear action does not empty it.
     */
    private List<XgloSearchHistoryEntity> historyEntityList = new ArrayList<>();

    /**
     * Built with no explicit looper, so it posts to the thread that creates the activity; set to
     * null in onDestroy so late text changes skip the debounce.
     */
    private Handler mHandler = new Handler();
    /**
     * One reused Runnable, so removeCallbacks can cancel the pending suggestion request before a
     * new one is posted.
     */
    private ResultTask resultTask;
    /**
     * Trimmed current input, read when the suggestion request runs and when suggestion rows are
     * highlighted.
     */
    private String keyword = "";
    /**
     * The committed search term passed to every result fragment; the text watcher compares it with
     * keyword to decide whether results stay visible.
     */
    public String searchWord = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.translucent));
        setContentView(R.layout.xglo_activity_search_video);
        initViews();
        initData();
    }

    private void initViews() {
        etSearch = findViewById(R.id.xgloetSearch);
        rlSearchHistory = findViewById(R.id.rlSearchHistory);
        flSearchHistory = findViewById(R.id.flSearchHistory);
        llSuggest = findViewById(R.id.llSuggest);
        llResult = findViewById(R.id.llResult);
        tabResult = findViewById(R.id.tabResult);
        tvSearch = findViewById(R.id.tvSearch);
        rlSearchExtend = findViewById(R.id.rlSearchExtend);
        llSearchHistory = findViewById(R.id.llSearchHistory);
        rlSearchExtendEmpty = findViewById(R.id.rlSearchExtendEmpty);
        rlAdContainer = findViewById(R.id.rlAdContainer);
        rvSuggest = findViewById(R.id.rvSuggest);
        viewPagerResult = findViewById(R.id.viewPagerResult);
        findViewById(R.id.tvDelete).setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        suggestAdapter = new SuggestAdapter();
        rvSuggest.setLayoutManager(new LinearLayoutManager(this));
        suggestAdapter.bindToRecyclerView(rvSuggest);
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // searchWord is set before setText so the watcher sees equal text and does not
                // swap the result pane back to suggestions.
                SearchSuggestApi.Bean bean = (SearchSuggestApi.Bean) adapter.getData().get(position);
                searchWord = bean.getTitle();
                etSearch.setText(bean.getTitle());
                addHistory(searchWord);
                startSearch();
                KeyboardUtils.hideSoftInput(SearchActivity.this);
            }
        });
        llHotSearch = findViewById(R.id.llHotSearch);
        llHotRank = findViewById(R.id.llHotRank);
        // SEARCHRANK picks the hot section. initData tests the same switch, so apiHotRank only
        // runs when tabHotRank exists and apiHotWords only when hotSearchAdapter exists.
        if (AdConfigManager.instance.isOpen(OpenStatus.SEARCHRANK)) {
            llHotSearch.setVisibility(View.GONE);
            llHotRank.setVisibility(View.VISIBLE);
            tabHotRank = findViewById(R.id.tabHotRank);
            viewPagerHotRank = findViewById(R.id.viewPagerHotRank);
        } else {
            llHotSearch.setVisibility(View.VISIBLE);
            llHotRank.setVisibility(View.GONE);
            rvHotSearch = findViewById(R.id.rvHotSearch);
            hotSearchAdapter = new HotSearchAdapter();
            rvHotSearch.setLayoutManager(new GridLayoutManager(this, 2));
            hotSearchAdapter.bindToRecyclerView(rvHotSearch);
            hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                    WordsRecommendApi.Bean bean = (WordsRecommendApi.Bean) adapter.getData().get(position);
                    // A vod_id of 0 marks a plain word, which runs an in-page search; any other id
                    // opens that item's detail page. Both paths record the title in history.
                    if (bean.getVod_id() == 0) {
                        searchWord = bean.getTitle();
                        addHistory(searchWord);
                        startSearch();
                        KeyboardUtils.hideSoftInput(SearchActivity.this);
                    } else {
                        searchWord = bean.getTitle();
                        addHistory(searchWord);
                        DetailActivity.invoke(SearchActivity.this, bean.getVod_id());
                    }
                }
            });
        }
    }

    public void initData() {
        // Inflated once and reused by the lazily created dialog. Its cancel and confirm buttons
        // route back to onClick.
        dialogClearHistory = LayoutInflater.from(this).inflate(R.layout.xglo_dialog_search_history_clear, null, false);
        ; {
            dialogClearHistory.findViewById(R.id.tvCancel).setOnClickListener(this);
            dialogClearHistory.findViewById(R.id.tvSure).setOnClickListener(this);
        }
        historyEntityList = SearchHistoryDb.getInstance().getHistoryList();
        // An empty store hides the history block; addItemHistory shows it again when the first
        // chip is added.
        if (historyEntityList.size() == 0) {
            llSearchHistory.setVisibility(View.GONE);
        }
        apiSearchHistory(historyEntityList);

        // Created before the text watcher is attached so that the first
        // removeCallbacks/postDelayed pair has a task to work with.
        this.resultTask = new ResultTask();
        if (AdConfigManager.instance.isOpen(OpenStatus.SEARCHRANK)) {
            apiHotRank();
        } else {
            apiHotWords();
        }
        AdManager2.instance.showAd(this, rlAdContainer, "6");

        // Adds five fixed titles in this order. startSearch later creates exactly five fragments,
        // so tab positions line up with pages.
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                tabResult.addTab(tabResult.newTab().setText("全部"));
                titleList.add("全部");
            } else if (i == 1) {
                tabResult.addTab(tabResult.newTab().setText("电视剧"));
                titleList.add("电视剧");
            } else if (i == 2) {
                tabResult.addTab(tabResult.newTab().setText("电影"));
                titleList.add("电影");
            } else if (i == 3) {
                tabResult.addTab(tabResult.newTab().setText("综艺"));
                titleList.add("综艺");
            } else if (i == 4) {
                tabResult.addTab(tabResult.newTab().setText("动漫"));
                titleList.add("动漫");
            }
        }
        tabResult.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Here the pager starts with the still-empty fragmentList; pages only appear after
        // startSearch.
        pagerAdapter = new MyPagerListAdapter(getSupportFragmentManager());
        tabResult.setupWithViewPager(viewPagerResult);
        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.setTitles(titleList);
        viewPagerResult.setAdapter(pagerAdapter);

        KeyboardUtils.showSoftInput(etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When the button does not read 取消, performClick runs onClick's search branch,
                    // which reads the edit text. Otherwise startSearch reruns the current
                    // searchWord without reading the field.
                    if (!tvSearch.getText().equals("取消")) {
                        tvSearch.performClick();
                    } else {
                        startSearch();
                    }
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher also fires on programmatic setText calls, such as those made by a
                // suggestion or history pick.
                keyword = s.toString().trim();
                // Example: after searching "abc", typing "abcd" makes keyword differ from
                // searchWord, so results hide and suggestions return. Re-setting "abc" keeps the
                // results.
                if (!searchWord.equals(keyword)) {
                    llResult.setVisibility(View.GONE);
                    llSuggest.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(keyword)) {

                    // With text present, the button reads 取消 only while results are still showing,
                    // and reads 搜索 otherwise.
                    if (llResult.getVisibility() == View.VISIBLE) {
                        tvSearch.setText("取消");
                    } else {
                        tvSearch.setText("搜索");
                    }
                    // Guards against posting after onDestroy has nulled the handler.
                    if (mHandler != null) {
                        rlSearchExtend.setVisibility(View.VISIBLE);
                        llSearchHistory.setVisibility(View.VISIBLE);
                        // Debounce the suggestion request while typing
                        mHandler.removeCallbacks(resultTask);
                        // Example: typing three characters 50 ms apart cancels the first two
                        // posts, so only one request fires, 100 ms after the last keystroke.
                        mHandler.postDelayed(resultTask, 100);
                    }
                } else {
                    // Empty input hides the suggestion area, shows history again, and turns the
                    // button into a close action.
                    tvSearch.setText("取消");
                    rlSearchExtend.setVisibility(View.GONE);
                    llSearchHistory.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Used only inside the suggestion log line to report which thread delivered the response.
     */
    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    /**
     * Reads keyword at run time, so the request uses the text present when the delay ends, not
     * when it was posted.
     */
    public class ResultTask implements Runnable {

        @Override
        public void run() {
            apiSearchSuggest();
        }
    }

    private void apiSearchSuggest() {
        EasyHttp.post(this)
                .api(new SearchSuggestApi()
                        .setParams(keyword))
                .request(new HttpCallbackProxy<HttpData<List<SearchSuggestApi.Bean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<SearchSuggestApi.Bean>> result) {
                        // A failed request or an error status leaves the current suggestion rows
                        // and panels unchanged.
                        if (result.isRequestSuccess()) {
                            List<SearchSuggestApi.Bean> data = result.getResult();
                            if (data != null && data.size() > 0) {
                                LogUtils.d("=========>>> 当前线程是否主线程 " + isInMainThread());
                                rlSearchExtend.setVisibility(View.VISIBLE);
                                rlSearchExtendEmpty.setVisibility(View.GONE);
                                suggestAdapter.replaceData(data);
                            } else {
                                // An empty result keeps the previous rows in the adapter and shows
                                // the empty panel.
                                rlSearchExtendEmpty.setVisibility(View.VISIBLE);
                            }
                            // On any successful response, suggestions or the empty panel take the
                            // place of the history block.
                            llSearchHistory.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public class SuggestAdapter extends BaseQuickAdapter<SearchSuggestApi.Bean, BaseViewHolder> {
        public SuggestAdapter() {
            super(R.layout.xglo_item_search_extend_list);
        }

        @Override
        public void convert(BaseViewHolder helper, SearchSuggestApi.Bean item) {
            TextView tvSuggestName = helper.getView(R.id.tvSuggestName);
            // Highlights the live keyword field, so rows rebound after further typing use the
            // newer text.
            tvSuggestName.setText(AppUtils.highlightKeyword(item.getTitle(), keyword));

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and its reference dropped.
        if (mDialogClearHistory != null) {
            mDialogClearHistory.dismiss();
            mDialogClearHistory = null;
        }
        // Dropping all pending callbacks stops a queued ResultTask from requesting suggestions
        // after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Reads only the locally stored list and makes no network call; an empty store leaves the grid
     * empty.
     */
    public void apiHotWords() {
        List<WordsRecommendApi.Bean> sug =
                WatchHistoryStore.getList(BaseApp.getInstance(), WordsRecommendApi.Bean.class);
        if (sug.size() > 0) {
            hotSearchAdapter.replaceData(sug);
        }
    }

    public class HotSearchAdapter extends BaseQuickAdapter<WordsRecommendApi.Bean, BaseViewHolder> {
        public HotSearchAdapter() {
            super(R.layout.xglo_item_home_search_hot_search);
        }

        @Override
        public void convert(BaseViewHolder helper, WordsRecommendApi.Bean item) {
            TextView tvName = helper.getView(R.id.tvName);
            Drawable drawableLeft;
            // "热" is checked first, so a mark containing both "热" and "新" gets the hot icon. The
            // drawable goes in the right-hand compound slot.
            if (item.getMark().contains("热")) {
                drawableLeft = ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_search_hot);
            } else if (item.getMark().contains("新")) {
                drawableLeft = ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_search_new);
            } else {
                drawableLeft = ContextCompat.getDrawable(BaseApp.getInstance(), R.mipmap.icon_search_recommd);
            }
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawableLeft,
                    null);
            tvName.setText(item.getTitle());
            helper.setText(R.id.tvDes, item.getWord());
        }
    }

    /**
     * Stamps the entry with the current time in milliseconds and stores it as well as displaying
     * it.
     */
    public void addHistory(String his) {
        XgloSearchHistoryEntity entity = new XgloSearchHistoryEntity();
        entity.setCreateTime(System.currentTimeMillis());
        entity.setContent(his);
        addItemHistory(entity, true);
    }

    /**
     * Duplicates are checked only against the newest chip. Searching "x" twice in a row adds one
     * chip, but "x", "y", "x" shows x twice.
     */
    public void addItemHistory(XgloSearchHistoryEntity entity, boolean isStore) {
        if (flSearchHistory.getChildCount() > 0) {
            TextView tvName = flSearchHistory.getChildAt(0).findViewById(R.id.tvName);
            if (tvName.getText().toString().equals(entity.getDisplayContent())) {
                return;
            }
        }
        // isStore is false when replaying stored rows, so startup does not write them again. An
        // insert returning 0 is only logged, and the chip is still shown.
        if (isStore) {
            long ids = SearchHistoryDb.getInstance().insert(entity);
            if (ids == 0) {
                Logger.debug("========>>>. return ");
            }
        }


        llSearchHistory.setVisibility(View.VISIBLE);
        View child = LayoutInflater.from(this).inflate(R.layout.xglo_item_history_search, flSearchHistory, false);
        TextView tvName = child.findViewById(R.id.tvName);
        tvName.setText(entity.getDisplayContent());
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText(entity.getDisplayContent());
                searchWord = entity.getDisplayContent();
                KeyboardUtils.hideSoftInput(SearchActivity.this);
                addHistory(searchWord);
                startSearch();
            }
        });
        // New chips go to the front, so the newest appears first.
        flSearchHistory.addView(child, 0, layoutParams);
        // Caps the display at ten chips. The eleventh addition removes the oldest view, but its
        // row stays in the database.
        if (flSearchHistory.getChildCount() == 11) {
            flSearchHistory.removeViewAt(10);
        }
    }

    /**
     * Creates the shared chip layout params with 10 px margins and redraws the chips from scratch.
     */
    public void apiSearchHistory(List<XgloSearchHistoryEntity> lists) {
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 10, 10, 10);
        flSearchHistory.removeAllViews();
        if (lists.size() > 0) {
            // Each entry is inserted at the front, so the list's last item ends up first. Only the
            // final ten survive the cap, and adjacent equal entries collapse into one chip.
            for (int j = 0; j < lists.size(); j++) {
                addItemHistory(lists.get(j), false);
            }
        }
    }

    /**
     * Builds one tab and one SearchHotRankFragment per block, in block order, on a fresh pager
     * adapter that is separate from the result pager's adapter.
     */
    public void loadHotRank(List<BlockBean> data) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fs = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            tabHotRank.addTab(tabHotRank.newTab().setText(data.get(i).getBlock_name()));
            titles.add(data.get(i).getBlock_name());
            fs.add(new SearchHotRankFragment(this, data.get(i).getVod_list()));
        }
        tabHotRank.setTabMode(TabLayout.MODE_SCROLLABLE);
        MyPagerListAdapter pagerAdapter = new MyPagerListAdapter(getSupportFragmentManager());
        tabHotRank.setupWithViewPager(viewPagerHotRank);
        pagerAdapter.setFragments(fs);
        pagerAdapter.setTitles(titles);
        viewPagerHotRank.setAdapter(pagerAdapter);
    }

    /**
     * Shows cached blocks at once when present, then always requests fresh ones. Example: with a
     * cache, the new response is only saved for next time. With no cache, it is displayed and then
     * saved.
     */
    private void apiHotRank() {
        boolean isCache = false;
        List<BlockBean> cacheData =
                WatchHistoryStore.getSearchRankList(BaseApp.getInstance(), BlockBean.class);
        if (cacheData.size() > 0) {
            isCache = true;
        }
        if (isCache) {
            loadHotRank(cacheData);
        }
        boolean finalIsCache = isCache;
        EasyHttp.post(this)
                .api(new SearchHotRankApi())
                .request(new HttpCallbackProxy<HttpData<List<BlockBean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<BlockBean>> result) {
                        if (result.isRequestSuccess()) {
                            List<BlockBean> data = result.getResult();
                            if (data != null && data.size() > 0) {
                                // Skipping the reload here keeps loadHotRank from adding a second
                                // set of tabs to tabHotRank.
                                if (!finalIsCache) {
                                    loadHotRank(data);
                                }

                                WatchHistoryStore.saveSearchRankList(SearchActivity.this, data);
                            }
                        }
                    }
                });
    }

    /**
     * Old fragments are removed from the pager before the list is rebuilt, then the adapter is
     * reattached to force new pages for the current searchWord.
     */
    private void startSearch() {
        llSuggest.setVisibility(View.GONE);
        llResult.setVisibility(View.VISIBLE);
        tvSearch.setText("取消");
        pagerAdapter.removeFragments(viewPagerResult);
        fragmentList.clear();
        // Pages receive type values 0, 2, 1, 3, 4 in tab order, so the second tab gets type 2 and
        // the third gets type 1.
        fragmentList.add(SearchContentListFg.newInstance(0, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(2, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(1, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(3, searchWord));
        fragmentList.add(SearchContentListFg.newInstance(4, searchWord));
        pagerAdapter.setFragments(fragmentList);
        viewPagerResult.setAdapter(pagerAdapter);
    }

    public void clearHistoryDialog(boolean isOpen) {
        if (isOpen) {
            // The dialog is created once and then reused; onDestroy dismisses it and drops the
            // reference.
            if (mDialogClearHistory == null) {
                mDialogClearHistory = DialogHelper.instance.createDialog(this, dialogClearHistory, true);
            }
            mDialogClearHistory.show();
        } else {
            if (mDialogClearHistory != null) {
                mDialogClearHistory.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == tvSearch.getId()) {
            // A 取消 label makes the button close the screen rather than search.
            if (tvSearch.getText().toString().equals("取消")) {
                finish();
            } else {
                // This local shadows the keyword field and keeps the text untrimmed;
                // whitespace-only input still passes the empty check and is searched.
                String keyword = etSearch.getText().toString();
                if (!StringUtils.isEmpty(keyword)) {
                    searchWord = keyword;
                    KeyboardUtils.hideSoftInput(this);
                    addHistory(keyword);
                    startSearch();
                }
            }
        } else if (id == R.id.tvDelete) {
            // historyEntityList is assigned in initData, so the dialog opens even when no chips
            // are shown.
            if (historyEntityList != null) {
                clearHistoryDialog(true);
            }
        } else if (id == R.id.tvCancel) {
            if (mDialogClearHistory != null) {
                mDialogClearHistory.dismiss();
            }
        } else if (id == R.id.tvSure) {
            // Clears the chips and the stored table; historyEntityList keeps its old entries.
            llSearchHistory.setVisibility(View.GONE);
            flSearchHistory.removeAllViews();
            SearchHistoryDb.getInstance().clear();
            if (mDialogClearHistory != null) {
                mDialogClearHistory.dismiss();
            }
        }
    }
}
