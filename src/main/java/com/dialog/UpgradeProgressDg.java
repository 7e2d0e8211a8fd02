/*
 * Downloads an APK from downloadUrl while a custom bar, a sliding cursor and a percent label show
 * progress, then hands the file to the system installer. onCreate binds the four views and tints
 * the bar, then starts userDownloadManager, so the views exist before any download callback
 * reaches setProgress. show posts a reset to 0 to run after layout, because setProgress scales by
 * progressBgView's measured width. Only a forceUpgrade of 1 makes the dialog non-cancelable.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.ParentActivity;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.Logger;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;

import java.io.File;

public class UpgradeProgressDg extends Dialog {
    public String downloadUrl;
    public Context context;
    public int forceUpgrade = 0; // 1 - 强制升级， 0 - 自由选择升级

    public UpgradeProgressDg(@NonNull Context context, String downloadUrl, int forceUpgrade) {
        super(context);
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.forceUpgrade = forceUpgrade;
    }

    private TextView progressTv;
    private View progressView;
    private View progressBgView;
    private ImageView cursorIv;

    private void resetProgress(){
        setProgress(0);
    }

    /**
     * Fills the bar in proportion to the background width and centres the cursor and label on its
     * right end: a 400 px background at 25 gives a 100 px bar with both views centred at left +
     * 100. Reaching 100 closes the dialog, while onDownloadSuccess still runs the install.
     */
    private void setProgress(int progress){
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        int viewWidth = progressBgView.getWidth();
        // Multiplying before dividing keeps integer precision. A background that is not laid out
        // yet has width 0, so the bar stays empty.
        int w = (viewWidth * progress) / 100;
        layoutParams.width = w;
        progressView.setLayoutParams(layoutParams);

        cursorIv.setX(progressView.getLeft() + w - cursorIv.getWidth() / 2);
        progressTv.setX(progressView.getLeft() + w - progressTv.getWidth() / 2);

        progressTv.setText(progress + "%");
        if( progress == 100){
            dismiss();
        }
    }

    /**
     * filepath is built by plain concatenation, so it names the same file as new File(apkPath,
     * fileName) below only when apkDir ends with a path separator.
     */
    private void userDownloadManager(){
        String url = downloadUrl;
        String apkPath = AdPlatformConfig.instance.apkDir;
        String fileName = FileUtils.getFileName(url);
        String filepath = apkPath + fileName;
        if( FileUtils.isFileExists(filepath) ){
            long fsize = new File(filepath).length();
            // A cached file over 15 MiB (15,728,640 bytes) that parses as an APK is installed
            // without downloading. A file of 15 MiB or less is deleted and fetched again. A larger
            // file that does not parse is kept, and resumableTransfer continues into it.
            if( fsize > 1024 * 1024 * 15 && AppUtils.getApkInfo(filepath) != null) {
                AppUtils.installApp(filepath);
                Logger.debug("=============>>> apk 文件存在 直接安装 " + filepath);
                return;
            }else if( fsize <= 1024 * 1024 * 15 ){
                FileUtils.delete(filepath);
            }
        }
        File file = new File(apkPath, fileName);
        // The constructor accepts any Context, but this cast throws ClassCastException unless the
        // context is a ParentActivity.
        EasyHttp.download((ParentActivity) context)
                .method(HttpMethod.GET)
                .file(file)
                .url(url)
                .resumableTransfer(true)
                .listener(new OnDownloadListener() {
                    @Override
                    public void onDownloadEnd(File file) {
                        Logger.debug("============>>> 下载 onCompleted");
                    }

                    @Override
                    public void onDownloadFail(File file, Throwable t) {
                        // Deleting the partial file makes the next attempt start from byte zero
                        // instead of resuming.
                        ToastUtils.showShort("下载失败："+t.getMessage());
                        file.delete();
                        dismiss();
                    }

                    @Override
                    public void onDownloadProgressChange(File file, int progress) {
                        setProgress(progress);
                    }

                    @Override
                    public void onDownloadStart(File file) {
                        setProgress(0);
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        // Installs from filepath, the same location the download was written to.
                        AppUtils.installApp(filepath);
                    }
                }).start();

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Posting to the view queue defers the reset until progressBgView has a width.
        progressView.post(() -> {
            resetProgress();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xglo_dg_upgrade_progress);

        progressTv = findViewById(R.id.xglotv_progress);
        progressView = findViewById(R.id.xgloview_progress);
        progressBgView = findViewById(R.id.xgloview_progress_bg);
        cursorIv = findViewById(R.id.xgloiv_cursor);

        ((GradientDrawable)progressView.getBackground()).setColor(ResourcesCompat.getColor(context.getResources(), R.color.colorPrimary, context.getTheme()));

        // The download starts in onCreate, which runs the first time the dialog is shown.
        userDownloadManager();

        if( forceUpgrade == 1 ) setCancelable(false);
    }
}
