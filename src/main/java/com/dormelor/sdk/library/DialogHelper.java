package com.dormelor.sdk.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dialog.SlideCheckDg;
import com.dialog.SystimeNoticeDg;

import java.io.File;

/**
 * Dialogs the screens open through one place.
 */
public class DialogHelper {

    public static final DialogHelper instance = new DialogHelper();
    public static final DialogHelper INSTANCE = instance;

    public void showSlideCheck(Activity activity, String checkUrl, SlideCheckDg.VerifyCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SlideCheckDg(activity, checkUrl, callback).show();
    }

    /**
     * The device clock differs from the server's by more than ten minutes.
     */
    public void showTimeErrorDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new SystimeNoticeDg(activity).show();
    }

    /**
     * Shares the saved invite picture to WeChat friends or Moments.
     */
    public void showShareDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        File file = new File(ShareImageSaver.saveDir, ShareImageSaver.fileName);
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"微信好友", "朋友圈"}, (dialog, which) -> {
                    if (which == 0) {
                        WeChatShareHelper.getInstance(activity).shareImageToWeChat(file, true);
                    } else {
                        WeChatShareHelper.getInstance(activity).shareToTimeline(file);
                    }
                })
                .show();
    }

    /**
     * A plain dialog around the given content; the caller shows and dismisses it.
     */
    public Dialog createDialog(Activity activity, View content, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }
}
