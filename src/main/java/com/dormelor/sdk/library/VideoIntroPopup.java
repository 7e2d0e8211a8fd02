package com.dormelor.sdk.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.http.apibean.VideoEntity;
import com.other.AppUtils;

/**
 * Details of a video under the player: title, facts and the full intro; a tap closes it.
 */
public class VideoIntroPopup extends PopupWindow {

    public Context context;

    public VideoIntroPopup(Context context, VideoEntity video) {
        super(context);
        this.context = context;
        int pad = SizeUtils.dp2px(16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.addView(text(context, video.getTitle(), 18, Color.BLACK));
        StringBuilder facts = new StringBuilder();
        for (String part : new String[]{video.getScore(), video.getYear(), video.getArea(), video.getTags()}) {
            if (!TextUtils.isEmpty(part)) {
                facts.append(facts.length() > 0 ? " / " : "").append(part);
            }
        }
        content.addView(text(context, facts.toString(), 13, Color.GRAY));
        if (!TextUtils.isEmpty(video.getDirector())) {
            content.addView(text(context, "导演：" + video.getDirector(), 13, Color.GRAY));
        }
        if (!TextUtils.isEmpty(video.getActor())) {
            content.addView(text(context, "主演：" + video.getActor(), 13, Color.GRAY));
        }
        content.addView(text(context, "简介：" + (video.getIntro() == null ? "" : video.getIntro()), 14, Color.DKGRAY));
        ScrollView scroll = new ScrollView(context);
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(content);
        scroll.setOnClickListener(v -> dismiss());
        content.setOnClickListener(v -> dismiss());
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView text(Context context, String value, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(0, 0, 0, SizeUtils.dp2px(8));
        return tv;
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + AppUtils.getSystemBarHeight(context));
        super.showAsDropDown(anchor);
    }
}
