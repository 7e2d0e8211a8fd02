/*
 * Opens WeChat share screens for a file through explicit Intents: one for sending images or files,
 * one for the timeline. One static instance is reused, and getInstance rebinds it to the latest
 * Activity, which both share methods use to check AvailabilityCheck, start WeChat and show Toasts.
 * Files are attached as FileProvider content URIs on Android 7.0 and up, and as file URIs below
 * that; a null or non-file argument still opens WeChat, only with no attachment. Any exception
 * turns into a failure Toast.
 */
package com.dormelor.sdk.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class WeChatShareHelper {

    /**
     * The static field keeps the most recently passed Activity alive for the process lifetime.
     */
    @SuppressLint("StaticFieldLeak")
    public static WeChatShareHelper instance;
    public Activity activity;
    public Context context;

    public WeChatShareHelper(Activity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /**
     * Later calls get the same instance, rebound to the Activity passed in.
     */
    public static WeChatShareHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeChatShareHelper(activity);
        } else {
            instance.activity = activity;
            instance.context = activity;
        }
        return instance;
    }

    public void shareImageToWeChat(File file, boolean isImage) {

        try {
            if (AvailabilityCheck.isAvailable(activity)) {
                // 初始化Intent并配置相关参数
                Intent intent = new Intent();
                // The explicit component skips the chooser; if this activity does not exist,
                // startActivity throws and the catch shows the failure Toast.
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
                intent.setAction(Intent.ACTION_SEND);

                if (isImage) {
                    intent.setType("image/*");
                } else {
                    intent.setType("*/*");
                }

                //检测传递的文件及其路径是否正确
                if (file != null && file.isFile() && file.exists()) {
                    /**
                     * 当Android >= 7.0时，不再使用Uri_File，因此，改为使用FileProvider封装
                     * 同时，需要在AndroidManifest中，声明provider标签，并初始化相关内容
                     */
                    Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                            FileProvider.getUriForFile(this.context, "com.cardten.csgs.UtlFileProvider", file) :
                            Uri.fromFile(file);

                    // If getUriForFile rejects the file, for example a path outside the provider's
                    // configured roots, its exception goes to the catch and no share starts.
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                // NEW_TASK plus CLEAR_TASK starts WeChat in a fresh task with no result expected,
                // unlike shareToTimeline.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity,"您需要安装微信客户端",Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity,"打开微信失败",Toast.LENGTH_LONG).show();
        }
    }

    public void shareToTimeline(File file) {
        try {
            if (AvailabilityCheck.isAvailable(activity)) {
                // 初始化Intent并配置相关参数
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");

                //检测传递的文件及其路径是否正确
                if (file != null && file.isFile() && file.exists()) {
                    /**
                     * 当Android >= 7.0时，不再使用Uri_File，因此，改为使用FileProvider封装
                     * 同时，需要在AndroidManifest中，声明provider标签，并初始化相关内容
                     */
                    Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                            FileProvider.getUriForFile(this.activity, "com.cardten.csgs.UtlFileProvider", file) :
                            Uri.fromFile(file);

                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                // Request code 101 is what the calling Activity's onActivityResult receives when
                // the timeline screen returns; no task flags are set here.
                activity.startActivityForResult(intent, 101);
            } else {
                Toast.makeText(activity, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity,"打开微信朋友圈失败",Toast.LENGTH_LONG).show();
        }
    }

}
