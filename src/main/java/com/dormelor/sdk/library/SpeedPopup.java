/*
 * Shows a list of playback speeds in a popup beside the video player. Picking an item sets the
 * player speed, updates the speed label, stores the speed on the activity when it is a
 * DetailActivity or ShortActivity, and closes the popup. The constructor inflates the layout,
 * fills the list and sets up an immersive, full-height window. showAsDropDown resizes the window
 * on API 24 and later to the space below the anchor.
 */
package com.dormelor.sdk.library;

import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.DetailActivity;
import androidx.activity.ShortActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ParentActivity;
import com.cardten.csgs.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.apibean.VideoSpeedBean;
import com.other.AppUtils;

import xyz.doikki.videoplayer.controller.ControlWrapper;

import java.util.ArrayList;
import java.util.List;

public class SpeedPopup extends PopupWindow {
    public ParentActivity activity;
    public VideoSpeedAdapter adapter;
    public RecyclerView speedList;
    public ControlWrapper player;
    public TextView speedText;

    public SpeedPopup(ParentActivity activity, ControlWrapper player, TextView speedText) {
        super(activity);
        this.activity = activity;
        this.speedText = speedText;
        this.player=player;
        View contentView=LayoutInflater.from(activity).inflate(R.layout.pop_video_speed, null);
        setupList(contentView);
        this.setContentView(contentView);
        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setTouchable(true);
        //获取外部触摸事件，可以通过外部触摸事件关闭popwindow
        this.setOutsideTouchable(true);
        // Non-focusable, so key events such as back stay with the activity window instead of the
        // popup.
        this.setFocusable(false);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(activity.getResources().getDrawable(R.color.translucent));
         getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏导航栏
                 | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏，同时会影响状态栏的显示状态，该标志得到的效果等同于在窗口中设置WindowManager.LayoutParams.FLAGS_FULLSCREEN
                 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 布局稳定，这个标志能够保证当Activity的窗口การเปลี่ยนแปลง的时候布局不会出现跳动和跳帧。当你的应用显示和隐藏顶部和底部时，这个标志很有效。你通常需要将这个标志与其他标志一起用来。
                 | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 隐藏导航
                 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 全屏
                 | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );

        View rootview=contentView;
        // Measures the content at its natural size, with no limits from a parent.
        rootview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
         setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.update();
    }

    public final void setupList(View contentView){
        speedList=(RecyclerView)contentView.findViewById(R.id.recyclerView);
        speedList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new VideoSpeedAdapter();
        speedList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoSpeedBean bean = (VideoSpeedBean) adapter.getData().get(position);
                // The 1.0 entry, titled 正常, gives the plain label 倍速; any other entry gives its
                // title in brackets, such as 倍速(1.5x).
                if (!bean.getTitle().equals("正常")) {
                    speedText.setText("倍速("+bean.getTitle()+")");
                } else {
                    speedText.setText("倍速");
                }
                player.setSpeed(bean.getSpeed());
                // Other ParentActivity subclasses only get the player speed and keep no curSpeed.
                if(activity instanceof DetailActivity){
                    ((DetailActivity) activity).curSpeed = bean.getSpeed();
                }else if(activity instanceof ShortActivity){
                    ((ShortActivity) activity).curSpeed = bean.getSpeed();
                }
                dismiss();
            }
        });
        // This local list shadows the RecyclerView field inside the method; its seven entries run
        // from 0.5 to 4.0 and appear in this order.
        List<VideoSpeedBean> speedList = new ArrayList<>();
        speedList.add(new VideoSpeedBean(0.5f, "0.5x"));
        speedList.add(new VideoSpeedBean(1.0f, "正常"));
        speedList.add(new VideoSpeedBean(1.25f, "1.25x"));
        speedList.add(new VideoSpeedBean(1.5f, "1.5x"));
        speedList.add(new VideoSpeedBean(2.0f, "2.0x"));
        speedList.add(new VideoSpeedBean(3.0f, "3.0x"));
        speedList.add(new VideoSpeedBean(4.0f, "4.0x"));
        adapter.replaceData(speedList);
    }

    /**
     * On API 24 and later the height becomes the screen height minus the anchor's bottom edge,
     * plus the system bar height: with a 2340-pixel screen and an anchor ending at 600, it is 1740
     * plus the bar. Older versions keep MATCH_PARENT from the constructor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h+ AppUtils.getSystemBarHeight(activity));
        }
        super.showAsDropDown(anchor);
    }


    /**
     * Binds each speed's title into tvTitle of item_pop_set_speed; clicks are handled by the
     * listener set in setupList.
     */
    public class VideoSpeedAdapter extends BaseQuickAdapter<VideoSpeedBean, BaseViewHolder> {

        public VideoSpeedAdapter() {
            super(R.layout.item_pop_set_speed);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, VideoSpeedBean videoSpeedBean) {

            baseViewHolder.setText(R.id.tvTitle, videoSpeedBean.getTitle());
        }
    }
}
