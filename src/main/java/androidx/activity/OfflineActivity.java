/*
 * Plays one downloaded video full screen. invoke passes the entity as a serializable extra,
 * initView picks a url and builds the player's controller with its components and listeners, and
 * the lifecycle methods pause, resume and release the player. Each pause also saves a
 * watch-history record, and this screen's own click handler serves the 15 s skip and the speed
 * menu.
 */
package androidx.activity;

import android.content.Context;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.EncodeUtils;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.BaseApp;
import com.ParentActivity;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.SpeedPopup;
import com.dormelor.sdk.library.HistoryDb;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.WatchHistoryRecord;
import com.other.xgltable.XgloVideoDownloadEntity;
import com.widget.MineVideoController;
import com.widget.PlayVodControlView;
import com.widget.VideoFastView;

import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.VideoView;

public class OfflineActivity extends ParentActivity implements View.OnClickListener {
    private VideoView mVideoView;
    private MineVideoController mController;
    /**
     * Read from the intent in initView; insertHistory builds its record from it.
     */
    public XgloVideoDownloadEntity downloadEntity;
    public PlayVodControlView vodControlView;


    /**
     * 针对刘海屏手机做适配
     */
    private void adaptCutoutAboveAndroidP() {
        // From API 28 the window may draw into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }


    public static void invoke(Context context,XgloVideoDownloadEntity entry){
        Intent intent = new Intent(context, OfflineActivity.class);
        intent.putExtra("videoDownloadEntry",entry);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideoView = new VideoView(this);

        adaptCutoutAboveAndroidP();

        setContentView(mVideoView);
        initView();
    }


    public void initView() {
        // Reads the entity that invoke put under "videoDownloadEntry".
        downloadEntity = (XgloVideoDownloadEntity) getIntent().getSerializableExtra("videoDownloadEntry");
        String url;
        // With an original url, playback goes through the local server on BaseApp.port, which gets
        // that url percent-encoded as the src parameter of resource.m3u8; otherwise the entity's
        // own url is played directly.
        if (!StringUtils.isEmpty(downloadEntity.getOrginal_url())) {
            url = "http://127.0.0.1:" + BaseApp.port + "/resource.m3u8?src=" + EncodeUtils.urlEncode(downloadEntity.getOrginal_url());
        } else {
            url = downloadEntity.getUrl();
        }
        Logger.error("===================>>>> 播放地址 " + url);
        mVideoView.startFullScreen();
        mVideoView.setUrl(url);

        // Components are added in order: complete, error, prepare, title, playback controls,
        // gesture and fast-speed views.
        mController = new MineVideoController(this);
        mController.addControlComponent(new CompleteView(this));
        mController.addControlComponent(new ErrorView(this));
        mController.addControlComponent(new PrepareView(this));

        TitleView titleView = new TitleView(this);
        titleView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setTitle(downloadEntity.getComplete_name());
        mController.addControlComponent(titleView);

        vodControlView = new PlayVodControlView(this);
        vodControlView.findViewById(R.id.ivFastForward).setOnClickListener(this);

        vodControlView.findViewById(R.id.tvSpeed).setOnClickListener(this);
        // INVISIBLE hides the next-episode and episode-choice controls while keeping their space
        // in the row.
        vodControlView.findViewById(R.id.ivNextSet).setVisibility(View.INVISIBLE);
        vodControlView.findViewById(R.id.tvChoiceSet).setVisibility(View.INVISIBLE);


        vodControlView.findViewById(R.id.fullscreen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoView.isFullScreen()) {
                    mVideoView.stopFullScreen();
                } else {
                    mVideoView.startFullScreen();
                }
            }
        });


        View tv = vodControlView.findViewById(R.id.total_time);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
        // The layout params are changed in place to give the total-time label a 16 dp right
        // margin, converted to pixels.
        layoutParams.rightMargin = SizeUtils.dp2px(16f);

        mController.addControlComponent(vodControlView);


        mController.addControlComponent(new GestureView(this));

        final VideoFastView videoFastView = new VideoFastView(this);

        mController.addControlComponent(videoFastView);

        // Holding speed: onSpeed saves the current speed and plays at 2.5x, onCancelSpeed restores
        // the saved value. Example: at 1.25x, a hold plays at 2.5x and release returns to 1.25x.
        mController.setOnSpeedListener(new MineVideoController.SpeedListener() {

            private float curSpeed = 1.0f;

            @Override
            public void onSpeed() {
                curSpeed = mVideoView.getSpeed();
                mVideoView.setSpeed(2.5f);
                videoFastView.show();
            }

            @Override
            public void onCancelSpeed() {
                mVideoView.setSpeed(curSpeed);
                videoFastView.hide();
            }
        });

        mVideoView.setVideoController(mController);
        mVideoView.start();
    }


    /**
     * 插入观看记录
     */
    public void insertHistory() {
        // A record is written only once playback has moved past 0. Types 2, 3 and 4 take
        // complete_name as the title and other types take name; position and duration come from
        // the player.
        if (mVideoView.getCurrentPosition() > 0) {
            //添加到播放记录
            WatchHistoryRecord watchHistoryRecord = new WatchHistoryRecord();
            watchHistoryRecord.setVodId(downloadEntity.getId());
            if (downloadEntity.getVideoType() == 2
                    || downloadEntity.getVideoType() == 4 || downloadEntity.getVideoType() == 3) {
                watchHistoryRecord.setTitle(downloadEntity.getComplete_name());
            } else {
                watchHistoryRecord.setTitle(downloadEntity.getName());
            }
            watchHistoryRecord.setPic(downloadEntity.getCoverUrl());
            watchHistoryRecord.setSourceName("");
            watchHistoryRecord.setType(downloadEntity.getVideoType());
            watchHistoryRecord.setVodUrl(downloadEntity.getUrl());
            watchHistoryRecord.setWatchTime(System.currentTimeMillis());
            watchHistoryRecord.setCollection(downloadEntity.getVideo_position());
            watchHistoryRecord.setPosition(mVideoView.getCurrentPosition());
            watchHistoryRecord.setDuration(mVideoView.getDuration());
            watchHistoryRecord.setTotal(downloadEntity.getTotal());
            HistoryDb.getInstance().insert(watchHistoryRecord);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The record is written before pausing, so it holds the position reached.
        insertHistory();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first; afterwards the screen finishes unless the controller
        // is locked.
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
        if (!mController.isLocked())
            finish();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivFastForward) {
            // Skips 15 s only when that lands before the end: at 100 s of 110 s the target of 115
            // s is past the end, so nothing happens.
            long targetPos = 15000 + mVideoView.getCurrentPosition();
            if (targetPos < mVideoView.getDuration())
                mVideoView.seekTo(targetPos);

        } else if (i == R.id.tvSpeed) {
            // The popup receives the control wrapper and the tapped speed label, and is shown at
            // the right edge, anchored to that label.
            SpeedPopup speedPopup = new SpeedPopup(this, vodControlView.controlWrapper, (TextView) v);
            speedPopup.showAtLocation(v, Gravity.RIGHT, 0, 0);

        }

    }
}
