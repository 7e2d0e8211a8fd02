/*
 * Shows a ranked list of the videos it is given: the first three ranks get their own number
 * colors, and each row has a type icon. Tapping a row opens the video's detail screen and passes
 * its title to the owning SearchActivity's addHistory. Both the activity and the list come from
 * the two-argument constructor and are held as given.
 */
package com.quarevex;

import android.os.Bundle;
import com.dormelor.sdk.library.Logger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.SearchActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormelor.sdk.library.ImageLoader;
import com.http.apibean.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchHotRankFragment extends Fragment {

    /**
     * Set only by the two-argument constructor; a row tap uses it to record the tapped title.
     */
    public SearchActivity searchActivity;
    public List<VideoEntity> videos;

    /**
     * The activity and the list are held by reference and used directly in clicks and binding.
     * The no-argument constructor is used when the system recreates the fragment and starts with an empty list.
     */
    public SearchHotRankFragment() {
        this.videos = new ArrayList<>();
    }

    public SearchHotRankFragment(SearchActivity searchActivity, List<VideoEntity> videos) {
        this.searchActivity = searchActivity;
        this.videos = videos;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sai_fg_hotsearch_rank, container, false);
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.saimRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter hotRankAdapter = new HotRankAdapter();
        hotRankAdapter.bindToRecyclerView(recyclerView);
        hotRankAdapter.setOnItemClickListener((adapter, view1, position) ->
                onRankItemClick(adapter, view1, position));
        // The adapter is filled with this same list, so adapter positions equal indexes into
        // videos, which onRankItemClick relies on.
        hotRankAdapter.replaceData(videos);
    }

    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        Logger.debug("==========>>>>>");
        // The click position is used directly as the index into videos for both the detail screen
        // and the history title.
        DetailActivity.invoke(getContext(), videos.get(position).getVod_id());
        searchActivity.addHistory(videos.get(position).getTitle());
    }

    public class HotRankAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {
        public HotRankAdapter() {
            super(R.layout.sai_it_search_hotrank);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoEntity item) {
            TextView tvPos = helper.getView(R.id.tvPos);
            // The rank comes from the adapter position: position 0 shows "1" in the first color,
            // positions 1 and 2 get the next two colors, and position 3 onward shows "4" and up in
            // common_h3.
            int layoutPosition = helper.getAdapterPosition();
            if (layoutPosition == 0) {
                tvPos.setTextColor(getResources().getColor(R.color._F31587));
            } else if (layoutPosition == 1) {
                tvPos.setTextColor(getResources().getColor(R.color._F55441));
            } else if (layoutPosition == 2) {
                tvPos.setTextColor(getResources().getColor(R.color._FFB259));
            } else {
                tvPos.setTextColor(getResources().getColor(R.color.common_h3));
            }

            tvPos.setText(String.valueOf(layoutPosition + 1));
            ImageView imageView = helper.getView(R.id.ivImg);

            ImageLoader.instance.load(imageView, item.getPic());

            helper.setText(R.id.tvTitle, item.getTitle());
            helper.setText(R.id.tvTime, "更新时间：" + item.getUpdate_time());
            // type_pid 1 to 4 pick the movie, TV, variety and anime icons; any other value falls
            // back to the movie icon.
            if (item.getType_pid() == 1) {
                helper.setImageResource(R.id.ivType, R.mipmap.icon_video_movie);
            } else if (item.getType_pid() == 2) {
                helper.setImageResource(R.id.ivType, R.mipmap.icon_video_tv);
            } else if (item.getType_pid() == 3) {
                helper.setImageResource(R.id.ivType, R.mipmap.icon_video_variety);
            } else if (item.getType_pid() == 4) {
                helper.setImageResource(R.id.ivType, R.mipmap.icon_video_comic);
            } else {
                helper.setImageResource(R.id.ivType, R.mipmap.icon_video_movie);
            }
        }
    }
}
