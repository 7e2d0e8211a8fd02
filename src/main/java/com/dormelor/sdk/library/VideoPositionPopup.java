/*
 * Shows a popup listing the episodes of a video so the user can jump to one. The constructor
 * copies the given list and picks a list or grid adapter by type. Each adapter marks any entry
 * whose VideoBean reports isCheck() with the primary color and a playing icon. A tap posts a
 * VideoSeekToPosition with the tapped index on the default EventBus and dismisses the popup,
 * leaving the seeking to its subscribers. On Android 7.0 and later, showAsDropDown resizes the
 * popup to fill the screen below the anchor.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.event.VideoSeekToPosition;
import com.http.apibean.VideoBean;
import com.other.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoPositionPopup extends PopupWindow {
    /**
     * Holds the popup's own list; the VideoBean objects are shared with the caller, so their
     * checked state is read as the caller left it.
     */
    public List<VideoBean> videos = new ArrayList<VideoBean>();
    public RecyclerView recyclerView;
    public ComicAdapter comicAdapter;
    public VarietyAdapter varietyAdapter;
    /**
     * Used by showAsDropDown and by both inner adapters, which read colors and start Glide loads
     * with it.
     */
    public Context context;

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();

            anchor.getGlobalVisibleRect(visibleFrame);
            // Height runs from the anchor's visible bottom to the screen bottom, plus the system
            // bar height. With a 2340-pixel display, an anchor bottom at 300 and an 80-pixel bar,
            // the popup is 2120 pixels tall.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + AppUtils.getSystemBarHeight(context);

            setHeight(height);
        }
        super.showAsDropDown(anchor);

    }

    public VideoPositionPopup(Context context, int type, List<VideoBean> list, int position) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_detail_land_set_position_num, null);
        recyclerView = view.findViewById(R.id.xglorv_list);
        videos.addAll(list);
        // type 3 shows a single-column list, every other type a four-column grid
        if (type != 3) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
            comicAdapter = new ComicAdapter();
            recyclerView.setAdapter(comicAdapter);
            comicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Logger.debug("==============>>>> 点击 " + ((VideoBean) adapter.getData().get(position)).getTitle());
                    // The posted position is the tapped row's index, which follows the order of
                    // the constructor's list.
                    EventBus.getDefault().post(new VideoSeekToPosition(position));
                    dismiss();
                }
            });
            comicAdapter.replaceData(videos);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            varietyAdapter = new VarietyAdapter();
            recyclerView.setAdapter(varietyAdapter);
            varietyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Logger.debug("==============>>>> 点击 " + ((VideoBean) adapter.getData().get(position)).getTitle() + "-->>> " + position);
                    EventBus.getDefault().post(new VideoSeekToPosition(position));
                    dismiss();
                }
            });
            varietyAdapter.replaceData(videos);
        }


        setContentView(view);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT stays the height only below Android 7.0; on later versions showAsDropDown
        // replaces it.
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        setTouchable(true);
        // With outside touches and focus enabled, a tap outside the popup dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.translucent));
        // Lays out fullscreen and hides the status and navigation bars inside the popup's window,
        // so opening it over fullscreen playback does not bring the bars back.
        getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Measures the content at its natural size, with unspecified constraints in both
        // directions.
        view.measure(0, 0);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        update();
        // Scrolls so the given item sits near the top with up to three earlier entries above it:
        // position 7 scrolls to 4, while 0 to 3 need no scroll.
        if (position > 3)
            recyclerView.scrollToPosition(position - 3);
    }

    /**
     * Binds one episode per row for the single-column list used when type is 3.
     */
    public class VarietyAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        public VarietyAdapter() {
            super(R.layout.item_land_variety_pop);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            CheckedTextView checkedTextView = helper.getView(R.id.tvTitle);

            // Both branches set the checked state, text color and icon visibility, so recycled
            // rows keep no stale highlight; only the checked entry loads the playing icon through
            // Glide.
            if (item.isCheck()) {
                checkedTextView.setChecked(true);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.colorPrimary));
                helper.setVisible(R.id.ivPlaying, true);
                ImageView ivPlaying = helper.getView(R.id.ivPlaying);
                Glide.with(context).load(R.mipmap.icon_video_is_play).into((ImageView) helper.getView(R.id.ivPlaying));
            } else {
                checkedTextView.setChecked(false);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, com.kwad.sdk.R.color.white));
                helper.setVisible(R.id.ivPlaying, false);
            }
            helper.setText(R.id.tvTitle, item.getTitle());

        }
    }

    /**
     * Same binding as VarietyAdapter with a grid cell layout, used for every type except 3.
     */
    public class ComicAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

        public ComicAdapter() {
            super(R.layout.item_land_comic_pop);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoBean item) {
            CheckedTextView checkedTextView = helper.getView(R.id.tvTitle);

            if (item.isCheck()) {
                checkedTextView.setChecked(true);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, R.color.colorPrimary));
                helper.setVisible(R.id.ivPlaying, true);
                ImageView ivPlaying = helper.getView(R.id.ivPlaying);
                Glide.with(context).load(R.mipmap.icon_video_is_play).into((ImageView) helper.getView(R.id.ivPlaying));

            } else {
                checkedTextView.setChecked(false);
                helper.setTextColor(R.id.tvTitle, ContextCompat.getColor(context, com.kwad.sdk.R.color.white));
                helper.setVisible(R.id.ivPlaying, false);
            }
            helper.setText(R.id.tvTitle, item.getTitle());
        }
    }

}
