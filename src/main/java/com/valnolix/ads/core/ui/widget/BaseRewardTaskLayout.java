/*
 * Base container for a reward-task ad view: it stores the ad data and config, then calls the
 * subclass initView. The three status hooks do nothing unless a subclass overrides them.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.valnolix.ads.core.modle.AdConfig;
import com.valnolix.ads.core.modle.AdData;

/**
 * 积分墙广告容器，主要用于布局广告界面
 */
public abstract class BaseRewardTaskLayout extends FrameLayout {
    final public AdData adData;
    final public AdConfig adConfig;

    public BaseRewardTaskLayout(Context context, AdData adData, AdConfig adConfig) {
        super(context);
        this.adData = adData;
        this.adConfig = adConfig;
        initView();
    }

    public abstract void initView();

    public void updateLeftTime(int leftTime) {

    }

    public void switchSuccess() {

    }

    public void switchFail() {

    }

    /**
     * Returning true consumes every touch that reaches this view, so touches are not passed to
     * views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
