package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部导航tab：图标、标题和红点
 */
public class TabView extends LinearLayout {

    public ImageView ivIcon;
    public TextView tvTitle;
    public View vFlag;
    public int iconRes, selectedIconRes;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconBox = new FrameLayout(context);
        ivIcon = new ImageView(context);
        int size = dp(24);
        iconBox.addView(ivIcon, new FrameLayout.LayoutParams(size, size));
        vFlag = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        vFlag.setBackground(dot);
        vFlag.setVisibility(GONE);
        iconBox.addView(vFlag, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.END | Gravity.TOP));
        addView(iconBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTab(String title, int iconRes, int selectedIconRes) {
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        tvTitle.setText(title);
        setonSelected(false);
    }

    public void setonSelected(boolean selected) {
        setSelected(selected);
        ivIcon.setImageResource(selected ? selectedIconRes : iconRes);
        tvTitle.setTextColor(selected ? Color.parseColor("#FF333333") : Color.parseColor("#FF999999"));
    }

    public void setFlag(boolean show) {
        vFlag.setVisibility(show ? VISIBLE : GONE);
    }
}
