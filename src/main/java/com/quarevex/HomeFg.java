/*
 * Builds the home tab as a fragment: a row of channel titles drives a ViewPager with one child
 * fragment per channel, and a rotating strip of hot words sits above it. When the view is created,
 * initView wires the buttons and starts two requests. The hot-word request fills the strip,
 * showing a locally cached list first. The channel request stores channelList, which both the
 * pager adapter and the title navigator read, then toggles an empty or failure layout. Taps on the
 * header icons open the search, detail, download or history screens.
 */
package com.quarevex;

import android.content.Context;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.DownloadActivity;
import androidx.activity.HistoryActivity;
import androidx.activity.SearchActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.BaseApp;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.ChannelApi;
import com.http.api.WordsRecommendApi;
import com.http.apibean.OpenStatus;
import com.http.model.HttpData;
import com.widget.ScaleTransitionPagerTitleView;
import com.widget.UpView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;

/**
 * The icon and strip clicks share the single onClick below, dispatched by view id; only the retry
 * button has its own listener.
 */
public class HomeFg extends BaseFg implements View.OnClickListener {
    public LinearLayout layoutTop;
    public UpView upView;
    public ViewPager viewPager;
    /**
     * Stays null until the first successful channel response, and is replaced on every later
     * success.
     */
    public List<ChannelApi.Bean> channelList;

    @Override
    public int initResourceid() {
        return R.layout.xglo_fg_home;
    }

    /**
     * Every lookup here uses the inflated root, so this must run after the view exists;
     * onViewCreated guarantees that.
     */
    private void initView(View a) {

        layoutTop = a.findViewById(R.id.xglolayoutTop);
        // The search header is shown or hidden once, from the SEARCH switch in AdConfigManager; it
        // is not rechecked later.
        if (AdConfigManager.instance.isOpen(OpenStatus.SEARCH)) {
            layoutTop.setVisibility(View.VISIBLE);
        } else {
            layoutTop.setVisibility(View.GONE);
        }


        a.findViewById(R.id.xgloivHomeSearch).setOnClickListener(this);
        upView = a.findViewById(R.id.xgloupView);
        upView.setOnClickListener(this);
        a.findViewById(R.id.xgloivDownload).setOnClickListener(this);
        a.findViewById(R.id.xgloivHomeHistory).setOnClickListener(this);
        viewPager = a.findViewById(R.id.xgloHomeviewPager);

        a.findViewById(R.id.xglotvbutton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The retry tap is ignored with a toast while offline, so no request is sent that
                // is certain to fail.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络不可用，请检查网络");
                    return;
                }

                // A retry reruns the full channel load, which builds a fresh adapter and navigator
                // rather than patching the old ones.
                apiChannel(a);

            }
        });
        apiSearchWords();
        apiChannel(a);
    }

    /**
     * Does nothing if upView is not yet bound. An empty list hands upView an empty view list.
     */
    private void loadHotWords(List<WordsRecommendApi.Bean> list) {
        if (upView != null) {
            List<View> vies = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {

                // Inflating with a null parent gives a detached TextView that upView can take as
                // its own child.
                TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.xglo_it_hot_word, null);
                textView.setText(list.get(i).getTitle());
                // The bean is kept as the tag so the search-icon click can read back the vod id of
                // the word shown at that moment.
                textView.setTag(list.get(i));
                vies.add(textView);
            }
            upView.setViews(vies);

        }
    }

    /**
     * A failed request, or a successful one with no channels, shows the no-network layout. A
     * response whose isRequestSuccess is false leaves the screen as it was.
     */
    public void apiChannel(View a) {
        EasyHttp.post(this)
                .api(new ChannelApi())
                .request(new HttpCallbackProxy<HttpData<List<ChannelApi.Bean>>>(this) {
                    @Override
                    public void onHttpFail(Throwable e) {
                        super.onHttpFail(e);
                        a.findViewById(R.id.xglonoNetLayout).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onHttpSuccess(HttpData<List<ChannelApi.Bean>> data) {
                        if (data.isRequestSuccess()) {

                            // Must be assigned before the adapter is set, because
                            // HomeChannelAdapter.getCount reads channelList directly.
                            channelList = data.getResult();
                            viewPager.setAdapter(new HomeChannelAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT));
                            // Using the channel count keeps every page alive once created; with 6
                            // channels the limit is 6, so swiping never rebuilds a HomeItemFg.
                            viewPager.setOffscreenPageLimit(channelList.size());
                            // Titles are built from the same list as the pages, so title index i
                            // always matches page i.
                            initMagicIndicator(channelList, a);
                            if (channelList.size() == 0) {
                                a.findViewById(R.id.xglonoNetLayout).setVisibility(View.VISIBLE);
                            } else {
                                a.findViewById(R.id.xglonoNetLayout).setVisibility(View.GONE);
                            }


                        }
                    }
                });


    }

    /**
     * 初始化顶部分类信息
     */
    private void initMagicIndicator(List<ChannelApi.Bean> channels, View view) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                // Five colors are given to the Bezier indicator, which blends between them as it
                // moves from tab to tab.
                indicator.setColors(Color.parseColor("#ff4a42"), Color.parseColor("#fcde64"), Color.parseColor("#73e8f4")
                        , Color.parseColor("#76b0ff"), Color.parseColor("#c683fe"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(channels.get(index).getNav_name());
                colorTransitionPagerTitleView.setTextSize(20);
                colorTransitionPagerTitleView.setNormalColor(getResourceColor(R.color.common_h1));
                colorTransitionPagerTitleView.setSelectedColor(getResourceColor(R.color.common_h0));
                // Tapping a title only moves the pager; the indicator then follows through the
                // binding set up at the end of this method.
                colorTransitionPagerTitleView.setOnClickListener(v -> selectPage(index, v));
                return colorTransitionPagerTitleView;
            }

            private void selectPage(int index, View view) {
                viewPager.setCurrentItem(index);
            }
        });
        MagicIndicator magicIndicator = view.findViewById(R.id.magicIndicator);
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so swipes and
        // title taps stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    public static boolean updateHomeHistory = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xgloivHomeSearch:

                // With hot words loaded, the icon opens the detail page of whichever word upView
                // currently shows, found through its displayed-child index and the tag set in
                // loadHotWords. With none, it falls back to plain search.
                if (upView.getChildCount() > 0) {
                    WordsRecommendApi.Bean bean = (WordsRecommendApi.Bean) ((TextView) upView.getChildAt(upView.getDisplayedChild())).getTag();
                    DetailActivity.invoke(getContext(), bean.getVod_id());
                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.xgloivDownload:
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                break;
            case R.id.xgloivHomeHistory:
                startActivity(new Intent(getActivity(), HistoryActivity.class));

                break;
            case R.id.xgloupView:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    /**
     * Inner, not static, so it reads the fragment's current channelList on each call.
     */
    public class HomeChannelAdapter extends FragmentStatePagerAdapter {

        /**
         * With BEHAVIOR_SET_USER_VISIBLE_HINT, the adapter reports visibility to each page through
         * setUserVisibleHint.
         */
        public HomeChannelAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            HomeItemFg homeItemFg = new HomeItemFg();
            Bundle bundle = new Bundle();
            // Each page gets its index, channel id and channel name as arguments, so a page can be
            // rebuilt from its Bundle alone.
            bundle.putInt("position", position);
            bundle.putInt("channel_id", channelList.get(position).getNav_id());
            bundle.putString("channel_name", channelList.get(position).getNav_name());
            homeItemFg.setArguments(bundle);
            return homeItemFg;
        }


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void apiSearchWords() {
        // A stored list is shown at once, before any network reply.
        List<WordsRecommendApi.Bean> a = WatchHistoryStore.getList(BaseApp.getInstance(), WordsRecommendApi.Bean.class);
        if (a.size() > 0) {
            loadHotWords(a);
        }
        EasyHttp.post(this)
                .api(new WordsRecommendApi())
                .request(new HttpCallbackProxy<HttpData<List<WordsRecommendApi.Bean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<WordsRecommendApi.Bean>> data) {
                        if (data.isRequestSuccess()) {
                            // Each successful reply replaces the stored list, even when the screen
                            // does not use it.
                            WatchHistoryStore.saveList(BaseApp.getInstance(), data.getResult());

                            // The reply is displayed only when nothing was cached. For example, if
                            // 3 cached words are already on screen, the new list is only saved and
                            // appears the next time this runs.
                            if (a.size() == 0) {
                                loadHotWords(data.getResult());
                            }
                        }
                    }
                });
    }
}
