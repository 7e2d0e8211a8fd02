/*
 * A dialog hosted by a DetailActivity that asks the user to confirm an update request. Confirming
 * may play a reward video for ad slot "4" before a confirmation toast appears. Close and cancel
 * only dismiss it.
 */
package com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.DetailActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AdManager2;
import com.http.apibean.AdResp;

public class SaiPushToUpdateDg extends Dialog {

    public DetailActivity activity;
    public SaiPushToUpdateDg(Activity activity){
        super(activity);
        // The cast throws ClassCastException if any other Activity is passed in.
        this.activity = (DetailActivity) activity;
    }

    private void onCloseClick(View v){
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * The dialog closes right after starting loadAdUpdate and does not wait for the ad callback.
     */
    private void onSureClick(View v) {
        loadAdUpdate();
        dismiss();
    }

    private void loadAdUpdate(){
        // With no bean for slot "4", the toast shows at once without any video.
        AdResp.AdBean adBean = AdConfigManager.instance.getAdBean("4");
        if (adBean != null) {
            AdManager2.instance.showRewardVideo(activity, adBean, "4",new AdManager2.ResultCallback() {
                @Override
                public void callBack(int resultCode) {
                    // Only result codes 0 and 1 show the toast; any other code ends silently.
                    if (resultCode == 0 || resultCode == 1) {
                        ToastUtils.showShort("已发送催更消息，作者会尽快更新");
                    }
                }
            });
        }else {ToastUtils.showShort("已发送催更消息，作者会尽快更新");}
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sai_pop_layout_show_video_update);
        setCanceledOnTouchOutside(false);
        View iv_close = findViewById(R.id.saiiv_close);
        iv_close.setOnClickListener(this::onCloseClick);
        View tv_cancel = findViewById(R.id.saitv_cancel);
        tv_cancel.setOnClickListener(this::onCancelClick);
        View tv_sure = findViewById(R.id.saitv_sure);
        tv_sure.setOnClickListener(this::onSureClick);
    }
}
