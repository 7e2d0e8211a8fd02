/*
 * Settings-style row with a title, left icon, description, right icon and divider. It is set up
 * from XML attributes and afterwards through simple setters. Each constructor leads to the
 * three-argument one, which calls init(). The setters assume init() has already found the views.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cardten.csgs.R;

/**
 * 信息Item
 */
public class MineItemView extends RelativeLayout {

    public TextView titleView;
    public ImageView iconView;
    public ImageView rightIconView;
    public TextView descView;
    public View dividerView;

    public MineItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the row layout and applies XML attributes. Attribute indices refer to the order in
     * R.styleable.SettingsItemView, so reordering that styleable changes which value each index
     * reads.
     */
    public final void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.xglo_vw_settings_item, this, true);
        iconView = findViewById(cn.jl.ad.sdk.R.id.iv_icon);
        titleView = findViewById(R.id.tvTitle);
        View dotView = findViewById(R.id.vDot);
        rightIconView = findViewById(R.id.iv_right);
        descView = findViewById(R.id.tvIntro);
        dividerView = findViewById(R.id.vw_line);
        // Without attributes, as with the one-argument constructor, nothing is applied and the
        // left icon stays visible; with attributes, an absent left icon is hidden.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);

            // Index 4 gives the title text, and the colour at index 5 is applied to both the title
            // and the description.
            if (ta.hasValue(4)) {
                String title = ta.getString(4);
                titleView.setText(title);
            }

            // 字体颜色
            if (ta.hasValue(5)) {
                int color = ta.getInt(5, 0);
                titleView.setTextColor(color);
                descView.setTextColor(color);
            }

            // Index 0 is the description, 1 the left icon, 2 the right icon and 3 the divider
            // flag; when index 3 is absent, the divider keeps its layout default.
            if (ta.hasValue(0)) {
                String descTxt = ta.getString(0);
                descView.setText(descTxt);
            }

            if (ta.hasValue(1)) {
                int resId = ta.getResourceId(1, 0);
                iconView.setImageResource(resId);
            } else {
                iconView.setVisibility(View.GONE);
            }

            if (ta.hasValue(2)) {
                int resId = ta.getResourceId(2, 0);
                rightIconView.setImageResource(resId);
            }

            if (ta.hasValue(3)) {
                boolean showLine = ta.getBoolean(3, false);
                dividerView.setVisibility(showLine ? View.VISIBLE : View.GONE);
            }

            // Recycling returns the TypedArray to the system for reuse, so it has to come after
            // the last read.
            ta.recycle();
        }
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        init(context, attrs);
    }

    public void setDesc(String content) {
        descView.setText(content);
    }

    public void setDescTypeface(Typeface typeface) {
        descView.setTypeface(typeface);
    }

    public void setIcon(int resid) {
        iconView.setImageResource(resid);
    }

    public void setRightSrc(int resid) {
        rightIconView.setImageResource(resid);
    }

    /**
     * Returns whatever the description currently shows, including text that came from XML.
     */
    public String getDesc() {
        return descView.getText().toString();
    }

    public void setTitle(String content) {
        titleView.setText(content);
    }
}
