/*
 * Defines named string keys; TimeUtils, for one, reads videoSelectedSwitch as a key into
 * PreferenceStore. Some keys carry the current date as yyyy-MM-dd in front of a fixed suffix, so
 * they change from day to day. The date behind today, dConfigKey and guanNoticeKey is worked out
 * once, when the class initializes, and those keys keep it while the loaded class lives.
 * getPreloadRewardAdKey instead formats the date again on each call. The instance getters only
 * return static fields, read through the shared instance.
 */
package com.dormelor.sdk.library;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class AppConstants {

    @NotNull
    public static String appToken = "appToken";

    @NotNull
    public static String launchCount = "launchCount";

    @NotNull
    public static String shareUrlPrefix = "share_url_";

    @NotNull
    public static String inviteCode = "inviteCode";

    @NotNull
    public static String hostMainApi = "host_main_api";

    @NotNull
    public static String hostMainBackup = "host_main_backup";

    @NotNull
    public static String adConfig = "adConfig";

    @NotNull
    public static String p2pConfigStr = "p2p_config_str";

    @NotNull
    public static String account = "account";

    @NotNull
    public static String inviteUrl = "invite_url";

    @NotNull
    public static String videoSelectedSwitch = "video_selected_switch";

    @NotNull
    public static String videoDownloadCount = "video_download_count";

    @NotNull
    public static String agreePrivate = "agree_private";

    @NotNull
    public static String insertScreenInterval = "insert_screen_interval";

    @NotNull
    public static String userId = "userid";

    public static String cloudShare = "cloud_share";

    public static String collectTag = "COLLECT";

    public static String collectIdPrefix = "collect_id_";

    public static String watchPosition = "watch_postion";

    public static String watchPositionCollectionPrefix = "watch_postion_collection_";

    public static String videoRecord = "video_record";

    public static String videoRecordPositionPrefix = "video_record_position_";

    /**
     * Shared object for callers that reach the keys through the instance getters instead of the
     * static fields.
     */
    @NotNull
    public static AppConstants instance = new AppConstants();
    /**
     * Formatted with the default time zone at class initialization; static initializers run top to
     * bottom, so this must stay above dConfigKey and guanNoticeKey, which read it.
     */
    public static String today = new SimpleDateFormat("yyyy-MM-dd").format((new Date()));

    @NotNull
    public static String dConfigKey = today + "_dConfig";

    @NotNull
    public String getDConfigKey () {
        return dConfigKey;
    }

    @NotNull
    public static String guanNoticeKey = today + "_guan_notice";
    @NotNull
    public static String guanNoticeNoKey = "guan_notice_no";

    static {
        String upgradeDialogKey = today + "_upgrade_dialog";
    }

    /**
     * Reformats the date on every call, so the result follows the calendar day at call time: the
     * current yyyy-MM-dd followed by _preload_three_rewardAd.
     */
    public static String getPreloadRewardAdKey() {
        // 启动预加载广告页记录
        String today = new SimpleDateFormat("yyyy-MM-dd").format((new Date()));
        return today + "_preload_three_rewardAd";
    }

    @NotNull
    public String getGuanNoticeKey() {
        return guanNoticeKey;
    }

    @NotNull
    public String getGuanNoticeNoKey() {
        return guanNoticeNoKey;
    }

}
