/*
 * An upgrade prompt built from an UpgrageApi.Bean. The static check shows it on the top activity
 * when the bean's version code is above the installed one. The update button starts a configured
 * app if it is installed. Otherwise, depending on is_web, it downloads through an
 * UpgradeProgressDg or opens the URL. An is_force of 1 hides xglotv_think and blocks cancel and
 * back; the dialog also opens collection, history, download and feedback screens.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.CollectionActivity;
import androidx.activity.DownloadActivity;
import androidx.activity.FeedbackActivity;
import androidx.activity.HistoryActivity;
import androidx.annotation.NonNull;

import com.BaseApp;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.Logger;
import com.http.api.UpgrageApi;

public class UpgradeDg extends Dialog implements View.OnClickListener {

    /**
     * Kept for starting the progress dialog and the view intent; the bean is read again on every
     * click.
     */
    private Context context;
    private UpgrageApi.Bean data;

    public UpgradeDg(@NonNull Context context, UpgrageApi.Bean bean) {
        super(context);
        this.context = context;
        this.data = bean;
    }

    /**
     * Shows the dialog only when the bean's version code is above the value from AppUtils.getAppVersionCode();
     * every path returns false, including exceptions.
     */
    static public boolean check(boolean hint, UpgrageApi.Bean bean) {
        try {
            // Example: bean version 12 against installed 11 shows the dialog, while 11 against 11
            // falls through to the optional toast.
            if (bean != null && bean.getVersion_code() > AppUtils.getAppVersionCode()) {
                new UpgradeDg(ActivityUtils.getTopActivity(), bean).show();
                Logger.debug("========>>> 包升级更新：${it.url}");
                return false;
            }
            // When no dialog is shown, hint set to true adds a toast saying the app is already up
            // to date.
            if (hint) {
                ToastUtils.showShort("已经是最新版本");
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The back key only works when is_force is not 1, which matches setCancelable in onCreate.
        if (data.getIs_force() != 1) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {// 跳转意见反馈
        // Opens FeedbackActivity and leaves this dialog showing.
        if (view.getId() == R.id.tvFeedback) {
            FeedbackActivity.invoke(getContext());
        } else {
            if (view.getId() == R.id.xglotv_think) {
                dismiss();
            } else if (view.getId() == R.id.xglotv_update) {
                // The package name comes from the app-wide system config, not from the bean.
                String package_name = BaseApp.getInstance().getSysConf().getPackage_name();
                // When the configured package name is non-empty and AppUtils.isAppInstalled accepts it, the activity
                // from IntentUtils.getLaunchAppIntent is started instead of downloading.
                if (!TextUtils.isEmpty(package_name) && AppUtils.isAppInstalled(package_name)) {
                    ActivityUtils.startActivity(IntentUtils.getLaunchAppIntent(package_name));
                } else {
                    // An is_web of 0 downloads in the app and passes the force flag on. An is_web
                    // of 1 starts an ACTION_VIEW intent for a non-empty URL. Any other value does
                    // nothing here.
                    if (data.getIs_web() == 0) {
                        UpgradeProgressDg progressDg = new UpgradeProgressDg(context, data.getUrl(), data.getIs_force());
                        progressDg.show();
                    } else if (data.getIs_web() == 1) {
                        if (!TextUtils.isEmpty(data.getUrl())) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
                            context.startActivity(intent);
                        }
                    }
                    // Only is_force 0 closes this dialog after the update tap; an is_force of 1
                    // keeps it showing.
                    if (data.getIs_force() == 0) {
                        dismiss();
                    }
                }
            } else if (view.getId() == R.id.tvcollect) {
                // These shortcuts start on the top activity and leave the dialog open.
                CollectionActivity.invoke(ActivityUtils.getTopActivity(), false);
            } else if (view.getId() == R.id.tvhistory) {
                HistoryActivity.invoke(ActivityUtils.getTopActivity(), false);
            } else if (view.getId() == R.id.tvdownload) {
                DownloadActivity.invoke(ActivityUtils.getTopActivity());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before content is set. The dimAmount of 0.4 below darkens
        // the content behind by 40 percent.
        this.setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_promptview);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.4f;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        findViewById(R.id.tvcollect).setOnClickListener(this);
        findViewById(R.id.tvhistory).setOnClickListener(this);
        findViewById(R.id.tvdownload).setOnClickListener(this);
        findViewById(R.id.xglotv_update).setOnClickListener(this);
        findViewById(R.id.tvFeedback).setOnClickListener(this);
        TextView notUpdateText = findViewById(R.id.xglotv_think);
        notUpdateText.setOnClickListener(this);
        // Any is_force other than 1 makes the dialog cancelable and shows xglotv_think, yet only 0
        // lets the update tap dismiss it.
        if (data.getIs_force() == 1) {
            this.setCancelable(false);
            notUpdateText.setVisibility(View.GONE);
        } else {
            notUpdateText.setVisibility(View.VISIBLE);
            this.setCancelable(true);
        }
        // The intro is applied through setLinkText only when it is non-empty, so an empty intro
        // leaves the layout's default text.
        if (!TextUtils.isEmpty(data.getIntro())) {
            TextView tvDes = findViewById(R.id.tvDes);
            AdConfigManager.instance.setLinkText(data.getIntro(), tvDes);
        }
    }
}
