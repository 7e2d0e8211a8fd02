/*
 * Builds the film-library screen: a search bar holding a rotating hot-word view, above a container
 * that shows one child fragment, FilmlibItemFg at index 0. Hot words come first from the list
 * stored through WatchHistoryStore, then from a WordsRecommendApi request. That result is saved
 * for the next visit but displayed only when nothing was stored.
 */
package com.quarevex;

import android.content.Intent;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.BarUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.SearchActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.BaseApp;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.WatchHistoryStore;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.WordsRecommendApi;
import com.http.model.HttpData;
import com.widget.UpView;

import java.util.ArrayList;
import java.util.List;

public class FilmlibFg extends BaseFg {

    public UpView upView;
    public FrameLayout flFragment;
    /**
     * Child fragments added to flFragment; only the one at index 0 is shown.
     */
    public ArrayList<Fragment> catefragments = new ArrayList<>();

    public LinearLayout llContent;

    public RelativeLayout rlSearch;

    private void loadHotWords(List<WordsRecommendApi.Bean> words) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.xglo_it_hot_word, null);
            view.setText(words.get(i).getTitle());
            // The bean is stored as the view's tag so the search-bar click can read the vod_id of
            // the word on display.
            view.setTag(words.get(i));
            viewList.add(view);
        }
        upView.setViews(viewList);
    }

    public void initViews(View view) {
        rlSearch = view.findViewById(R.id.xglorlSearch);
        upView = view.findViewById(R.id.xgloupView);
        llContent = view.findViewById(R.id.llContent);
        // Top padding equal to the status bar height keeps the content clear of the status bar.
        llContent.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        flFragment = view.findViewById(R.id.flFragment);
        apiSearchWords();
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When words are loaded, tapping the bar opens the detail page for the word upView
                // is currently showing; with no words, it opens the search screen.
                if (upView.getChildCount() > 0) {
                    TextView tvContent = (TextView) upView.getChildAt(upView.getDisplayedChild());
                    WordsRecommendApi.Bean bean = (WordsRecommendApi.Bean) tvContent.getTag();
                    DetailActivity.invoke(getContext(),bean.getVod_id());//跳转详情播放页
                } else {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            }
        });
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        catefragments.add(FilmlibItemFg.newInstance(0));
        // The last argument, 0, picks which fragment in the list is shown.
        FragmentUtils.add(getChildFragmentManager(), catefragments, flFragment.getId(), 0);
    }

    @Override
    public int initResourceid() {
        return R.layout.fg_filmlib;
    }

    @Override
    public void onViewCreated(View view_, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view_, savedInstanceState);
        initViews(view_);
    }

    public void apiSearchWords() {
        List<WordsRecommendApi.Bean> cached = WatchHistoryStore.getList(BaseApp.getInstance(), WordsRecommendApi.Bean.class);
        // Stored words are shown at once, before the network responds.
        if (cached.size() > 0) {
            loadHotWords(cached);
        }
        EasyHttp.post(this)
                .api(new WordsRecommendApi())
                .request(new HttpCallbackProxy<HttpData<List<WordsRecommendApi.Bean>>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<List<WordsRecommendApi.Bean>> result) {
                        if (result.isRequestSuccess()) {
                            WatchHistoryStore.saveList(BaseApp.getInstance(), result.getResult());
                            // A successful result replaces the stored list but is shown only when
                            // nothing was stored, so on later visits the screen shows words saved
                            // by the previous fetch.
                            if (cached.size() == 0) {
                                loadHotWords(result.getResult());
                            }
                        }
                    }
                });
    }
}
