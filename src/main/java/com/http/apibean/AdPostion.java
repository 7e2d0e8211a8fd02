/*
 * Holds string constants: numbered ad placement codes and two key names, app_id and key. The codes
 * are Strings, not ints, so compare them with equals, not ==.
 */
package com.http.apibean;

import org.jetbrains.annotations.NotNull;

public final class AdPostion {

    @NotNull
    public final static String SPLASH = "1";//开屏广告
    @NotNull
    public final static String PLAY = "2";// 播放页
    @NotNull
    public final static String DOWNLOAD = "3";//下载
    @NotNull
    public final static String UPDATE = "4";//升级
    @NotNull
    public final static String FEED_HOME = "5";//首页feed广告位置
    @NotNull
    public final static String FEED_SEARCH = "6";//搜索feed广告位置
    @NotNull
    public final static String FEED_DETAIL = "7";//详情页feed广告
    @NotNull
    public final static String INSERT_SCREEN = "8";//首页插
    @NotNull
    public final static String FEED_PAUSE = "9";
    @NotNull
    public final static String HOME_INSERT = "10";

    @NotNull
    public final static String FEED_PAUSE_LAND ="11";


    /**
     * Like the other codes, this is only a string value; this class holds no counts or loading
     * logic.
     */
    @NotNull
    public final static String PRELOAD_THREE_ADREWARD ="12"; //预加载至少3个激励广告


    /**
     * Falls outside the 1 to 12 run used by the other placement codes.
     */
    @NotNull
    public final static String BANNER = "1006";// 首页巨幕

    /**
     * These two are key names, not placement codes. They match the field names app_id and key in
     * AdResp.SdkConfigBean.
     */
    @NotNull
    public final static String APPID = "app_id";
    @NotNull
    public final static String APPKey = "key";

    /**
     * Companion has a private constructor and no members, so this field is the only instance there
     * is.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    public AdPostion() {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
