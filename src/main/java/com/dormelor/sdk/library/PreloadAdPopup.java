package com.dormelor.sdk.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ParentActivity;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.http.apibean.AdPostion;
import com.http.apibean.AdResp;
import com.http.apibean.VideoEntity;
import com.other.AppUtils;
import com.quarevex.DetailFg;

/**
 * Offer under the player: three reward videos of slot "12" a day make the whole day ad-free.
 */
public class PreloadAdPopup extends PopupWindow {

    /**
     * The "watch a video" button; hidden once the day's three videos are watched.
     */
    public TextView watchView;
    /**
     * Remaining ad-free time, or the day's state.
     */
    public TextView remainTimeText;
    public final DetailFg fragment;
    public final VideoEntity video;

    public PreloadAdPopup(DetailFg fragment, VideoEntity video) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.video = video;
        Context context = fragment.getContext();
        int pad = SizeUtils.dp2px(16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        remainTimeText = new TextView(context);
        remainTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        remainTimeText.setText(fragment.getTipDes());
        content.addView(remainTimeText);
        watchView = new TextView(context);
        watchView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        watchView.setPadding(pad, pad / 2, pad, pad / 2);
        watchView.setText("看视频");
        watchView.setOnClickListener(v -> watchRewardVideo());
        watchView.setVisibility(fragment.rewardAdCount >= 3 ? View.GONE : View.VISIBLE);
        content.addView(watchView);
        content.setOnClickListener(v -> dismiss());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * A rewarded video counts towards today's three; the ad layer stores the ad-free end time.
     */
    public void watchRewardVideo() {
        AdResp.AdBean ad = AdConfigManager.instance.getAdBean(AdPostion.PRELOAD_THREE_ADREWARD);
        if (ad == null || !(fragment.getActivity() instanceof ParentActivity)) {
            return;
        }
        AdManager2.instance.showRewardVideo((ParentActivity) fragment.getActivity(), ad, AdPostion.PRELOAD_THREE_ADREWARD, type -> {
            if (type == 1) {
                String key = AppConstants.getPreloadRewardAdKey();
                int count = SPUtils.getInstance().getInt(key, 0) + 1;
                SPUtils.getInstance().put(key, count);
                fragment.rewardAdCount = count;
                remainTimeText.setText(fragment.getTipDes());
                watchView.setVisibility(count >= 3 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + AppUtils.getSystemBarHeight(fragment.getContext()));
        super.showAsDropDown(anchor);
    }
}
