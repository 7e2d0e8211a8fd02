package com.other;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

import com.BaseApp;
import com.blankj.utilcode.util.EncodeUtils;
import com.cardten.csgs.R;

/**
 * 应用工具：本地P2P服务的播放/下载地址、评分和文字样式
 */
public class AppUtils {

    private static String engineUrl(String path, String vodUrl, String ck) {
        return "http://127.0.0.1:" + BaseApp.port + path + "?url=" + EncodeUtils.urlEncode(vodUrl)
                + "&ck=" + EncodeUtils.urlEncode(ck == null ? "" : ck);
    }

    /**
     * 经本地P2P服务播放的地址
     */
    public static String getPlayUrl(String vodUrl, String ck) {
        return engineUrl("/play", vodUrl, ck);
    }

    /**
     * 向本地P2P服务添加下载任务的地址
     */
    public static String getDownloadUrl(String vodUrl, String ck) {
        return engineUrl("/download", vodUrl, ck);
    }

    /**
     * 评分保留一位小数，无评分时为空
     */
    public static String formatScore(String score) {
        if (TextUtils.isEmpty(score)) {
            return "";
        }
        try {
            return String.format("%.1f", Double.parseDouble(score));
        } catch (NumberFormatException e) {
            return score;
        }
    }

    /**
     * 文字中的搜索词用主题色标出
     */
    public static CharSequence highlightKeyword(String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int color = ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary);
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }

    /**
     * 数字部分加粗放大，单位保持原样，如"3人"
     */
    public static CharSequence toStyledText(String text) {
        SpannableString spannable = new SpannableString(text);
        int end = 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        if (end > 0) {
            spannable.setSpan(new RelativeSizeSpan(1.5f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 底部导航栏高度（屏幕高度不含它）
     */
    public static int getSystemBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
