/*
 * Warning dialog over a ParentActivity that outside touches and the back key cannot dismiss.
 * Confirming posts a restart request and relaunches the app on success. An underlined link opens
 * FeedbackActivity.
 */
package com.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.FeedbackActivity;

import com.ParentActivity;
import com.blankj.utilcode.util.AppUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.Logger;
import com.dormelor.sdk.library.PreferenceStore;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.RestartApi;
import com.http.model.HttpData;

public class WarningTipDg extends Dialog {
    public ParentActivity dataActivity;

    public WarningTipDg(ParentActivity dataActivity){
        super(dataActivity);
        this.dataActivity = dataActivity;
    }

    private void onSureClick(View view){
        sumeFlag();
    }

    private void onFeedbackClick(View view){
        FeedbackActivity.invoke(dataActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_warning_tip);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.xglotv_sure).setOnClickListener(v -> onSureClick(v));

        TextView tvFeedback = findViewById(R.id.tvFeedback);
        // setFlags replaces every paint flag with the underline flag alone, rather than adding it.
        tvFeedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvFeedback.setOnClickListener(v -> onFeedbackClick(v));
    }

    /**
     * Consuming the back key with an empty body keeps the dialog open until the user taps an
     * action.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows the activity's loading dialog, then posts RestartApi with the stored client id, the
     * stored user id and 1. The relaunch happens only in onHttpSuccess.
     */
    public void sumeFlag(){
        dataActivity.showDialog();
        EasyHttp.post(dataActivity)
                .api(new RestartApi(AdConfigManager.instance.clientId, PreferenceStore.getInstance().getInt(AppConstants.userId),1))
                .request(new HttpCallbackProxy<HttpData<RestartApi.Bean>>(dataActivity) {
                    @Override
                    public void onHttpSuccess(HttpData<RestartApi.Bean> data) {
                        Logger.debug("==========>>> 重启点击");
                        AppUtils.relaunchApp();
                    }

                });
    }
}
