/*
 * Asks the user, from a DetailActivity, whether to watch a rewarded video to earn download counts,
 * and reports the choice through DownloadCallback. The sure button shows the reward count from the
 * app's system config. Close reports false. Cancel reports false and opens the HomePushFg
 * container page. Both then dismiss. Sure looks up the ad config for slot "3", and only an ad
 * callback state of 0 or 1 reports true and dismisses.
 */
package com.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.DetailActivity;

import com.BaseApp;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.quarevex.HomePushFg;
import com.http.apibean.AdResp;

public class DownloadTipDg extends Dialog {

    private DetailActivity activity;
    /**
     * This is required: every path that reports a result calls it without a null check.
     */
    private DownloadCallback callBack;
    private int videoId;

    public DownloadTipDg(DetailActivity activity, DownloadCallback callBack) {
        super(activity);
        this.activity = activity;
        this.callBack = callBack;
    }

    private void onCloseClick(View v) {
        callBack.onResult(false);
        dismiss();
    }

    private void onCancelClick(View v) {
        callBack.onResult(false);
        activity.startContainerActivity(HomePushFg.class.getCanonicalName(), null);
        dismiss();
    }

    private void onSureClick(View v) {
        // When no ad config exists for the slot, nothing happens. The dialog stays open and no
        // result is reported.
        loadAd();
    }

    private void loadAd() {
        final AdResp.AdBean adBean = AdConfigManager.instance.getAdBean("3");
        if (adBean != null) {
            AdManager2.instance.showRewardVideo(activity, adBean, "3", new AdManager2.ResultCallback() {
                @Override
                public void callBack(int state) {
                    // Any other state leaves the dialog open and reports nothing, so all three
                    // buttons stay usable.
                    if (state == 0 || state == 1) {
                        DownloadTipDg.this.callBack.onResult(true);
                        DownloadTipDg.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(1);
        this.getWindow().setBackgroundDrawableResource(17170445);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hds_dg_download_tip);
        // Outside taps do not dismiss. The back key still cancels the dialog by default, and that
        // path reports no result to the callback.
        this.setCanceledOnTouchOutside(false);
        ((TextView)this.findViewById(R.id.hdstv_sure)).setText("观看广告奖励下载次数" + BaseApp.getInstance().getSysConf().getVideo_download_count() + "次");
        this.findViewById(R.id.hdsiv_close).setOnClickListener(v -> onCloseClick(v));
        this.findViewById(R.id.hdstv_cancel).setOnClickListener(v -> onCancelClick(v));
        this.findViewById(R.id.hdstv_sure).setOnClickListener(v -> onSureClick(v));
    }

    public interface  DownloadCallback {
        void onResult(boolean b);
    }
}
