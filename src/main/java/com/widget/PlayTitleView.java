package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cardten.csgs.R;

import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.controller.ControlWrapper;

/**
 * 播放页标题栏：在标准标题栏上加投屏按钮
 */
public class PlayTitleView extends TitleView {

    public ControlWrapper speedView;
    private String title;

    public PlayTitleView(Context context) {
        this(context, null);
    }

    public PlayTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView ivLinkTv = new ImageView(context);
        ivLinkTv.setId(R.id.ivLinkTv);
        ivLinkTv.setImageResource(android.R.drawable.ic_menu_share);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        LinearLayout titleContainer = findViewById(R.id.title_container);
        titleContainer.addView(ivLinkTv, new LinearLayout.LayoutParams(size, size));
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        super.attach(controlWrapper);
        this.speedView = controlWrapper;
    }
}
