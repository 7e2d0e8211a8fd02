/*
 * Shows a privacy policy and user agreement consent dialog that neither the back key nor an
 * outside tap can close, so the user must answer with one of its buttons. onCreate inflates the
 * layout, dims what is behind the window, wires the agree and not-agree buttons and fills the tip
 * text. In that text, the two bracketed titles are colored and clickable, and tapping one starts
 * KnfActivity with the matching URL from AdPlatformConfig and the title as extras. Agreeing stores
 * a true flag in PreferenceStore, tells the AgreeCallback true and dismisses the dialog. Declining
 * only tells the callback false.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.web.KnfActivity;
import com.cardten.csgs.R;
import com.dormelor.sdk.library.AdPlatformConfig;
import com.dormelor.sdk.library.AppConstants;
import com.dormelor.sdk.library.PreferenceStore;

/**
 * Description:隐私政策和用户协议弹窗
 */
public class DialogProtocol extends Dialog {
    /**
     * This is optional, since both button handlers check it for null before calling it.
     */
    public AgreeCallback agreeBack;

    public DialogProtocol(Context context) {
        super(context);
    }

    /**
     * The dialog stays shown and nothing is stored, so the callback has to decide whether to close
     * or leave.
     */
    private void onNotAgreeClick(View v) {
        if (this.agreeBack != null) {
            agreeBack.agree(false);
        }
    }

    private void onAgreeClick(View v) {
        // The flag is written before the callback runs, so any code in the callback that reads it
        // already sees true.
        PreferenceStore.getInstance().putBoolean(AppConstants.agreePrivate, true);
        if (agreeBack != null) {
            agreeBack.agree(true);
        }
        dismiss();
    }

    private void showPrivacyTip() {
        String tipString = "1、您可以查看完整版" +
                "《用户协议》" +
                "和" +
                "《隐私保护政策》" +
                "以便了解我们收集、使用、共享、存储信息的情况，以及对信息的保护措施。\n\n" +
                "2、在浏览使用时，我们会收集、使用设备标识信息用户推荐。\n\n" +
                "3、我们可能会申请位置权限，用于丰富信息推荐维度。我们可能会基于IP地址对应的城市想您展示、推荐您所在地区的本地相关信息或内容，城市位置无需使用位置权限，仅通过IP地址确定城市及相关信息，不会收集精准位置信息。\n\n" +
                "4、我们可能会申请相册（存储）权限，以实现设置、更换头像、完成应用升级、实现相关图片的下载功能。\n\n" +
                "5、我们可能会申请电话权限，以保障软件服务的安全运营及效率、完成广告和信息的推送和统计、并实现在APP内直接拨打电话的功能。请您放心，我们不会通过该权限获取您的电话号码、通话内容，也不会在您不知情的情况下拨打电话。\n\n" +
                "6、为实现信息分析、参加相关活动、综合统计分析等目的所必需，我们可能会调用剪切板并使用与功能相关的最小必要信息（口令、链接、统计参数等）。\n\n" +
                "如果您同意请点击下面的按钮以接受我们的服务。";

        AdPlatformConfig config = AdPlatformConfig.instance;
        String userProtocol = config.getUserAgreementUrl();
        String agreeProtocol = config.getPrivacyPolicyUrl();

        SpannableString spannableString = new SpannableString(tipString);

        // The titles passed here have no brackets and become the tpl_name extra of the page that
        // opens.
        PrivacyLinkSpan span1 = new PrivacyLinkSpan(userProtocol, "用户协议");
        PrivacyLinkSpan span2 = new PrivacyLinkSpan(agreeProtocol, "隐私保护政策");

        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorPrimary));

        // indexOf returns the first match, and each title occurs once in tipString. For example,
        // 《用户协议》 starts at 10, after the ten characters of "1、您可以查看完整版", and ends at 16. 《隐私保护政策》
        // follows "和" at 17 and ends at 25.
        int index1 = tipString.indexOf("《用户协议》");
        int endIndex1 = index1 + "《用户协议》".length();

        int index2 = tipString.indexOf("《隐私保护政策》");
        int endIndex2 = index2 + "《隐私保护政策》".length();

        spannableString.setSpan(colorSpan1, index1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, index2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The click spans cover the same ranges as the color spans. The visible link color comes
        // from the ForegroundColorSpan, because PrivacyLinkSpan.updateDrawState does not call
        // super.
        spannableString.setSpan(span1, index1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, index2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView textView = findViewById(R.id.xglotvTip);
        // LinkMovementMethod routes taps to ClickableSpan.onClick. Without it the spans would draw
        // but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.parseColor("#36969696"));
        textView.setText(spannableString);
    }

    public AgreeCallback getAgreeBack() {
        return this.agreeBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_protocol);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(17170445);
        WindowManager.LayoutParams lp = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (black), so 0.6 darkens the content behind the
        // dialog strongly.
        lp.dimAmount = 0.6F;
        window.setAttributes(lp);
        window.addFlags(2);
        this.setCanceledOnTouchOutside(false);
        this.findViewById(R.id.xglotvNotAgree).setOnClickListener(v -> onNotAgreeClick(v));
        this.findViewById(R.id.xglotvAgree).setOnClickListener(v -> onAgreeClick(v));
        showPrivacyTip();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // This consumes the back key so the dialog is never cancelled that way. Every other key
        // goes to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    public void setAgreeBack(AgreeCallback agreeBack) {
        this.agreeBack = agreeBack;
    }

    public interface AgreeCallback {
        void agree(boolean b);
    }

    /**
     * It is an inner class so that onClick can use the enclosing dialog's getContext().
     */
    public class PrivacyLinkSpan extends ClickableSpan {
        public String url, title;

        public PrivacyLinkSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(@NonNull View widget) {
            getContext().startActivity(new Intent(getContext(), KnfActivity.class).putExtra("url", url).putExtra("tpl_name", title));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Calling no super leaves out the default link color and underline, and this line also
            // turns off the underline.
            ds.setUnderlineText(false);
        }
    }
}
