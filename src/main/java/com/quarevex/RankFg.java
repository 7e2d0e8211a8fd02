/*
 * Builds the ranking tab: a rotating hot-word bar above a tab strip whose pages each show one
 * ranking block. Blocks are read from the local store first and shown at once if any exist, then
 * requested from the server. Server blocks are saved to the store but displayed only when nothing
 * came from the cache. initData turns the shared blocks list into tab titles and one RankNewItemFg
 * page per block, then binds the MagicIndicator strip to the ViewPager. The loading and empty
 * views switch according to whether any blocks are on screen, and retry re-requests from the
 * server.
 */
package com.quarevex;

import android.content.Context;
import com.dormelor.sdk.library.ClickThrottle;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.WatchHistoryStore;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.blankj.utilcode.util.GsonUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.SearchActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.BaseApp;
import com.adapter.PagerAdapter;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.RankApi;
import com.http.api.WordsRecommendApi;
import com.http.apibean.BlockBean;
import com.http.model.HttpData;
import com.widget.ScaleTransitionPagerTitleView;
import com.widget.UpView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class RankFg extends BaseFg  {
    public UpView upView;
    public RelativeLayout rlSearch;
    public RelativeLayout rlLoading;
    public ImageView ivLoading;
    public RelativeLayout rlEmpty;

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;

    /**
     * Fragments and titles are rebuilt from blocks by initData; index i of each list belongs to
     * blocks.get(i).
     */
    private PagerAdapter pagerAdapter = null;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Set from the store in loadRankData before apiRank runs, and appended to only while it is
     * empty; its size decides whether the empty view appears.
     */
    public List<BlockBean> blocks;

    private void apiRank() {
        EasyHttp.post(this).api(new RankApi()).request(new HttpCallbackProxy<HttpData<List<BlockBean>>>(this) {
            @Override
            public void onHttpFail(Throwable throwable) {
                super.onHttpFail(throwable);
                Logger.debug("==========>>>> apiRank " + throwable.getMessage());
                rlLoading.setVisibility(View.GONE);
                // The empty view appears only when no cached blocks are on screen; with cached
                // data a failure shows nothing beyond the log.
                if (blocks.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHttpSuccess(HttpData<List<BlockBean>> result) {
                Logger.debug("==========>>>> apiRank " + GsonUtils.toJson(result.getResult()));

                // A successful but empty list is handled like a failure.
                if (result.isRequestSuccess() && result.getResult().size() > 0) {
                    // The store is updated on every non-empty response, so the next view creation
                    // shows the fresh list from cache.
                    WatchHistoryStore.saveRankList(BaseApp.getInstance(), result.getResult());
                    // When cached blocks are already shown, the new ones are saved but not
                    // displayed, so no second rebuild happens.
                    if (blocks.size() == 0) {
                        rlLoading.setVisibility(View.GONE);
                        rlEmpty.setVisibility(View.GONE);

                        blocks.addAll(result.getResult());
                        initData();
                    }
                } else {
                    rlLoading.setVisibility(View.GONE);
                    if (blocks.size() == 0) {
                        rlEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The strip adapter reads titleList live, so this must run after titleList is filled. Tapping
     * a title moves the ViewPager, and ViewPagerHelper.bind makes page swipes move the indicator.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 10 dp wide and 6 dp
                // tall with 3 dp corners, instead of matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResourceColor(R.color.colorPrimary));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView clipPagerTitleView = new ScaleTransitionPagerTitleView(context);
                clipPagerTitleView.setText(titleList.get(index));
                clipPagerTitleView.setTextSize(18);
                clipPagerTitleView.setNormalColor(getResourceColor(R.color.common_h1));
                clipPagerTitleView.setSelectedColor(getResourceColor(R.color.common_h0));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPage(index, v);
                    }
                });
                return clipPagerTitleView;
            }

            private void selectPage(int index, View v) {
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Each word becomes a TextView tagged with its bean; the search bar click reads that tag back,
     * so every child of upView must carry a WordsRecommendApi.Bean.
     */
    private void loadHotWords(List<WordsRecommendApi.Bean> beanList) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.xglo_it_hot_word, null);
            textView.setText(beanList.get(i).getTitle());
            textView.setTag(beanList.get(i));

            views.add(textView);
        }
        upView.setViews(views);
    }

    /**
     * Each call clears titleList and fragmentList before refilling them. The guard in apiRank
     * keeps this to one call per set of blocks.
     */
    public void initData() {

        titleList.clear();
        fragmentList.clear();
        for (int i = 0; i < blocks.size(); i++) {
            titleList.add(blocks.get(i).getBlock_name());
            fragmentList.add(RankNewItemFg.newInstance(i, blocks.get(i).getBlock_id(), blocks.get(i).getBlock_name()));
        }

        // A new adapter is built on each call; fragments and titles are set after the indicator so
        // that notifyDataSetChanged refreshes both.
        pagerAdapter = new PagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps every block page alive, so N blocks hold N page fragments at once.
        viewPager.setOffscreenPageLimit(blocks.size());
        
        initMagicIndicator();

        pagerAdapter.setFragments(fragmentList);
        pagerAdapter.setTitles(titleList);
        pagerAdapter.notifyDataSetChanged();
    }

    public void initViews(View view) {
        rlSearch = view.findViewById(R.id.xglorlSearch);
        upView = view.findViewById(R.id.xgloupView);
        ivLoading = view.findViewById(R.id.ivLoading);
        // The animated loading image is loaded through Glide.
        Glide.with(this).load(R.mipmap.zz_gif_loading_1).into(ivLoading);
        rlEmpty = view.findViewById(R.id.rlEmpty);
        rlLoading = view.findViewById(R.id.rlLoading);


        viewPager = view.findViewById(R.id.xgloviewPager);
        magicIndicator = view.findViewById(R.id.xglomagicIndicator);

        view.findViewById(R.id.btRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network only the toast is shown, and the empty view stays visible.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络不可用，请检查网络");
                    return;
                }
                // A tap that isFastClick reports as too quick is ignored, so a burst of taps sends
                // one request.
                if (!ClickThrottle.isFastClick()) {
                    rlEmpty.setVisibility(View.GONE);
                    rlLoading.setVisibility(View.VISIBLE);
                    apiRank();
                }
            }
        });


        // Opens the detail of the hot word currently shown, or the search page when there is none
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word currently displayed by upView decides the detail target; loadHotWords
                // gives every child its bean as a tag.
                if (upView.getChildCount() > 0) {
                    TextView textView = (TextView) upView.getChildAt(upView.getDisplayedChild());
                    WordsRecommendApi.Bean bean = (WordsRecommendApi.Bean) textView.getTag();
                    DetailActivity.invoke(getContext(), bean.getVod_id());

                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            }
        });

        // Tapping the rotating words opens search, while a tap on the surrounding bar opens the
        // detail of the current word.
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        // Both loaders use the views found above, so they stay at the end.
        loadRankData();
        loadSearchWords();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    // Shows cached blocks first, then refreshes from the server
    public void loadRankData() {
        // Any stored blocks are rendered before the network call, and apiRank then skips display
        // because blocks is non-empty.
        blocks = WatchHistoryStore.getRankList(BaseApp.getInstance(), BlockBean.class);
        if (blocks.size() > 0) {
            rlLoading.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
            initData();
        }
        apiRank();
    }

    // Uses cached hot words if any, otherwise fetches and caches them
    public void loadSearchWords() {
        List<WordsRecommendApi.Bean> cached = WatchHistoryStore.getList(BaseApp.getInstance(), WordsRecommendApi.Bean.class);
        if (cached.size() > 0) {
            loadHotWords(cached);
        } else {
            // Hot words are fetched only when the store is empty; once saved, this method does not
            // refresh them from the server again.
            EasyHttp.post(this)
                    .api(new WordsRecommendApi())
                    .request(new HttpCallbackProxy<HttpData<List<WordsRecommendApi.Bean>>>(this) {
                        @Override
                        public void onHttpSuccess(HttpData<List<WordsRecommendApi.Bean>> result) {
                            if (result.isRequestSuccess()) {
                                WatchHistoryStore.saveList(BaseApp.getInstance(), result.getResult());
                                // cached was empty when the request started, so on success the
                                // fetched words are shown.
                                if (cached.size() == 0) {
                                    loadHotWords(result.getResult());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public int initResourceid() {
        return R.layout.xglo_fragment_rank_new;
    }
}
