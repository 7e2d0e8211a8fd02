package com.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cardten.csgs.R;

import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.controller.ControlWrapper;

/**
 * 点播底部控制条：在标准控制条上加快进、倍速、下一集、选集和暂停广告位
 */
public class PlayVodControlView extends VodControlView {

    public ControlWrapper controlWrapper;
    public boolean enableSkip = true;

    public PlayVodControlView(Context context) {
        this(context, null);
    }

    public PlayVodControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dkplayer_layout_vod_control;
    }

    public void setEnableSkip(boolean enableSkip) {
        this.enableSkip = enableSkip;
        findViewById(R.id.ivFastForward).setVisibility(enableSkip ? VISIBLE : GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        super.attach(controlWrapper);
        this.controlWrapper = controlWrapper;
    }
}
