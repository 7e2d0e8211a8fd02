package com.dormelor.sdk.library;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * descrption: 时间相关工具类
 */
public class TimeUtils {
    public static String formatTime(Long ms) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe; the
        // output uses the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (ms == null) {
            return "";
        }
        // ms is epoch milliseconds; a null value yields an empty string rather than a formatted
        // date.
        String time = format.format(ms);
        return time;
    }

    public static String getDateAfterDays(int days) {
        // 得到当前日期
        Date date = new Date();
        // 得到日历
        Calendar calendar = new GregorianCalendar();
        // 把当前时间赋给日历
        calendar.setTime(date);
        // 设置为N天后
        calendar.add(Calendar.DAY_OF_MONTH, days);
        // 得到N天后的时间
        date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    // 明天时间
    public static String getTomorrowDate() {
        return getDateAfterDays(1);
    }

    /**
     * @param duration 单位秒
     * @return 格式化时长
     */
    public static String formatDuration(int duration) {
        int h = 0;
        int m = 0;
        // Exactly 3600 takes this branch and gives "+1时0分钟", not "+60分钟".
        if (duration >= 3600) {
            h = duration / 3600;
            int r = duration % 3600;
             // A remainder of exactly 60 gives one minute, so 3660 gives "+1时1分钟"; 4800 gives
             // "+1时20分钟".
             if (r != 0 && r >= 60) {
                m = r / 60;
                int s = r % 60;
            }
        } else {
            // Leftover seconds are dropped, so 59 gives "+0分钟".
            m = duration / 60;
            int s = duration % 60;
        }

        // 格式为 +1时20分钟
        if (h == 0) {
            return "+"+m+"分钟";
        } else {
            return "+"+h+"时"+m+"分钟";
        }
    }

    /**
     * Current time as text, for report macros.
     */
    public static String now(StringBuilder sb) {
        sb.setLength(0);
        return sb.append(System.currentTimeMillis()).toString();
    }

    /**
     * What is left of the ad-free period that ends at the time stored under
     * AppConstants.videoSelectedSwitch, as HH:mm:ss.
     */
    public static String getRemainingFreeTime() {
        long left = Math.max(0, PreferenceStore.getInstance().getLong(AppConstants.videoSelectedSwitch) - System.currentTimeMillis()) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60);
    }
}
