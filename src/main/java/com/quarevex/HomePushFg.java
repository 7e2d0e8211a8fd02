/*
 * Invite-code screen: on view creation, and each time it is shown again, it requests PushApi,
 * stores the returned url and fills in the code, QR image, invite count, VIP days and up to five
 * rule lines. Tapping share opens a share dialog when the QR frame is visible and otherwise copies
 * a stored cloud share link, while tapping copy puts the bare code on the clipboard. initData also
 * starts a new thread that builds a share image: the downloaded share_pic gets the QR bitmap drawn
 * over it and is saved, and a preference keyed by the url marks it as done.
 */
package com.quarevex;

import android.graphics.Bitmap;
import com.dormelor.sdk.library.Logger;
import com.blankj.utilcode.util.ClipboardUtils;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.HomeActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.BaseApp;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdConfigManager;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.DialogHelper;
import com.dormelor.sdk.library.ImageLoader;
import com.dormelor.sdk.library.PreferenceStore;
import com.dormelor.sdk.library.ShareImageSaver;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.http.api.PushApi;
import com.http.model.HttpData;
import com.widget.RoundedImageView;
import com.widget.TitleView;

import java.io.File;

import okhttp3.Call;

public class HomePushFg extends BaseFg implements View.OnClickListener {
    public TextView tvMineCode, tvCopy, tvCount, tvDays, tvRule1, tvRule2, tvRule3, tvRule4, tvRule5;
    public RoundedImageView ivCode;
    public FrameLayout flQRCode;
    public TitleView tvTitle;
    public TextView tvShareUrl;
    public boolean isLoadSharePic;

    @Override
    public int initResourceid() {
        return R.layout.xglo_at_invite_code;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initClick(view);
        apiInviteCode();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//隐藏时不请求
            apiInviteCode();
        }
    }

    private void initClick(View view) {
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMineCode = view.findViewById(R.id.tvMineCode);

        tvCopy = view.findViewById(R.id.tvCopy);
        tvCopy.setOnClickListener(this);
        tvCount = view.findViewById(R.id.tvCount);

        tvDays = view.findViewById(R.id.tvDays);

        view.findViewById(R.id.tvShareUrl).setOnClickListener(this);

        ivCode = view.findViewById(R.id.xgloivCode);
        flQRCode = view.findViewById(R.id.flQRCode);

        tvRule1 = view.findViewById(R.id.xglotvRule1);
        tvRule2 = view.findViewById(R.id.xglotvRule2);
        tvRule3 = view.findViewById(R.id.xglotvRule3);
        tvRule4 = view.findViewById(R.id.xglotvRule4);
        tvRule5 = view.findViewById(R.id.xglotvRule5);

        // The title bar is hidden when the host is HomeActivity and shown otherwise; its left
        // button finishes the host activity.
        if (getActivity() instanceof HomeActivity) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setOnClickLeftListener(() -> finishActivity());

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvShareUrl) {
            // The QR frame's visibility follows the invite_qrcode setting applied in initData.
            if (flQRCode.getVisibility() == View.VISIBLE) {
                DialogHelper.instance.showShareDialog(getActivity());
            } else {
                ClipboardUtils.copyText(PreferenceStore.getInstance().getString(AppConstants.cloudShare));
                ToastUtils.showShort("分享链接复制成功");
            }
        } else if (id == R.id.tvCopy) {
            // The label holds the prefix added in initData, so removing it leaves the raw code;
            // the code is also kept on AdConfigManager.
            String code = tvMineCode.getText().toString().replace("我的邀请码：", "");
            ClipboardUtils.copyText(code);
            AdConfigManager.instance.copiedInviteCode = code;
            ToastUtils.showShort("已复制到剪切板 ");
        }
    }

    public void initData(PushApi.Bean data) {
        Bitmap bitmap;
        // An exception from any step is logged and skips every step after it.
        try {

            isLoadSharePic = false;
            tvMineCode.setText("我的邀请码：" + data.getCode());
            // The decoded bitmap is shown as the QR image and kept in bitmapForeground for
            // building the share image.
            bitmap = ImageLoader.instance.base64ToBitmap(data.getImg_base64());
            bitmapForeground = bitmap;
            ivCode.setImageBitmap(bitmap);
            // If reading the setting fails, the frame keeps its current visibility and the rest of
            // initData still runs.
            try {
                if (BaseApp.getInstance().getSysConf().getInvite_qrcode() == 1) {
                    flQRCode.setVisibility(View.VISIBLE);
                } else
                    flQRCode.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            tvCount.setText(data.getInvite_num() + "人");
            // A value of -1 shows the permanent label instead of a day count.
            String vipDays = data.getGet_vip_day() == -1 ? "永久" : data.getGet_vip_day() + "天";
            tvDays.setText(vipDays);
            // A null array counts as empty; rule line n is filled and shown only when the array
            // has an nth entry and is hidden otherwise, and entries past the fifth are ignored.
            String[] rule = data.getRule() != null ? data.getRule() : new String[0];
            if (rule.length > 0) { tvRule1.setText(rule[0]); tvRule1.setVisibility(View.VISIBLE); }
            else tvRule1.setVisibility(View.GONE);
            if (rule.length > 1) { tvRule2.setText(rule[1]); tvRule2.setVisibility(View.VISIBLE); }
            else tvRule2.setVisibility(View.GONE);
            if (rule.length > 2) { tvRule3.setText(rule[2]); tvRule3.setVisibility(View.VISIBLE); }
            else tvRule3.setVisibility(View.GONE);
            if (rule.length > 3) { tvRule4.setText(rule[3]); tvRule4.setVisibility(View.VISIBLE); }
            else tvRule4.setVisibility(View.GONE);
            if (rule.length > 4) { tvRule5.setText(rule[4]); tvRule5.setVisibility(View.VISIBLE); }
            else tvRule5.setVisibility(View.GONE);
            if (isLoadSharePic) return;
            isLoadSharePic = true;
            Logger.debug("==========》》》 分享地址：${BaseApp.getInstance().sysInitBean.sys_conf.share_pic}");
            String shareUlr = BaseApp.getInstance().getSysConf().getShare_pic();
            // The image is built only when the url is non-empty and either this url is not marked
            // as saved or the saved file is missing, so a new url or a deleted file leads to a
            // rebuild.
            final boolean isSaved = PreferenceStore.getInstance().getBoolean(AppConstants.shareUrlPrefix + shareUlr, false);
            final boolean bitmapExists = new File(ShareImageSaver.saveDir, ShareImageSaver.fileName).exists();
            if (!TextUtils.isEmpty(shareUlr) && (!isSaved || !bitmapExists)) {
                new Thread(() -> loadSharePic(shareUlr)).start();
            }
        } catch (Exception ex) {
            Logger.debug("==========>>> " + ex.getMessage());
        }

    }

    /**
     * 生成分享图
     */
    private void loadSharePic(String shareUlr) {
        try {
            Glide.with(getContext()).asBitmap().load(shareUlr).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    try {
                        // The QR bitmap is scaled to 156 by 156 before drawing; the saved flag is
                        // set only after save returns without an exception, so a failed save is
                        // retried on a later initData.
                        Bitmap bmp = combineBitmap(resource, ImageUtils.scale(bitmapForeground, 156, 156));
                        ShareImageSaver.save(HomePushFg.this.getContext(), bmp);
                        Logger.debug("===========>>>> 图片合成成功");
                        PreferenceStore.getInstance().putBoolean(AppConstants.shareUrlPrefix + shareUlr, true);
                    } catch (Exception ex) {
                        Logger.debug("===========>>>> " + ex.getMessage());
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } catch (Exception ex) {
            Logger.debug("===========>>>> ${ex.message}");
        }
    }

    /**
     * QR bitmap from the latest initData, read when the share image is put together.
     */
    public Bitmap bitmapForeground;

    /**
     * Draws the background at full size onto a new ARGB_8888 bitmap of the same size, then the
     * foreground with its top-left corner at 80,1062 in background pixels; a null background
     * returns null. For example, a 156-pixel QR covers x 80 to 236 and y 1062 to 1218.
     */
    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        Bitmap newBmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(background, 0, 0, null);
        int left = 80;
        int top = 1062;
        canvas.drawBitmap(foreground, left, top, null);
        canvas.save();
        canvas.restore();
        return newBmp;
    }

    private void apiInviteCode() {
        // The progress dialog is dismissed in onHttpEnd, and the result is applied only when
        // isRequestSuccess holds.
        showDialog("");
        EasyHttp.post(this).api(new PushApi()).request(new HttpCallbackProxy<HttpData<PushApi.Bean>>(this) {
            @Override
            public void onHttpEnd(Call call) {
                super.onHttpEnd(call);
                dismissDialog();
            }

            @Override
            public void onHttpSuccess(HttpData<PushApi.Bean> data) {
                if (data.isRequestSuccess()) {
                    PushApi.Bean data1 = data.getResult();
                    // The url is stored under inviteUrl before the views are filled.
                    PreferenceStore.getInstance().putString(AppConstants.inviteUrl, data1.getUrl());
                    initData(data1);
                }
            }
        });
    }

    private void finishActivity() {
        getActivity().finish();
    }

}
