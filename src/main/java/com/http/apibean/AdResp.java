/*
 * Holds the reply to an ad-id request. One part is a map from a string key to per-slot settings
 * (InfoBean): an ordered list of AdBean entries, an interval and an md5 string. The other part is
 * an AdConf with one SdkConfigBean for each of three SDKs. Everything is plain getters and
 * setters; nothing is checked or derived.
 */
package com.http.apibean;

import java.util.HashMap;
import java.util.List;

/**
 * 请求广告id返回的数据
 */
public class AdResp {
    /**
     * The map itself is null until set, and get returns null for a key the reply did not include,
     * so look-ups need a null check.
     */
    private HashMap<String, InfoBean> adsconf;
    /**
     * Null until set; its three SDK entries can each be null on their own as well.
     */
    private AdConf adspos;

    public HashMap<String, InfoBean> getAdsconf() {
        return adsconf;
    }

    public void setAdsconf(HashMap<String, InfoBean> adsconf) {
        this.adsconf = adsconf;
    }

    public AdConf getAdspos() {
        return adspos;
    }

    public void setAdspos(AdConf adspos) {
        this.adspos = adspos;
    }

    /**
     * An inner class, not a static nested one, so each instance is tied to an AdResp. Code outside
     * AdResp can only create one through an existing AdResp, as outer.new AdConf().
     */
    public class AdConf {

        /**
         * Any of these three may be null if the reply left that SDK out; check before reading key
         * or app_id.
         */
        private SdkConfigBean osetsdk;
        private SdkConfigBean fnmob;
        private SdkConfigBean taodou;

        public SdkConfigBean getOsetsdk() {
            return osetsdk;
        }

        public void setOsetsdk(SdkConfigBean osetsdk) {
            this.osetsdk = osetsdk;
        }

        public SdkConfigBean getFnmob() {
            return fnmob;
        }

        public void setFnmob(SdkConfigBean fnmob) {
            this.fnmob = fnmob;
        }

        public SdkConfigBean getTaodou() {
            return taodou;
        }

        public void setTaodou(SdkConfigBean taodou) {
            this.taodou = taodou;
        }
    }

    /**
     * Settings for one slot. It is also an inner class, so building one by hand needs an enclosing
     * AdResp.
     */
    public class InfoBean {
        /**
         * The list keeps the order it was given in. It may be null or empty, so code that walks it
         * has to allow for both.
         */
        private List<AdBean> sdk_list;
        /**
         * Reads 0 until set; no unit is applied or checked here.
         */
        private int interval;
        /**
         * Kept as a string; nothing here computes or checks it against the list.
         */
        private String md5;

        public List<AdBean> getSdk_list() {
            return sdk_list;
        }

        public void setSdk_list(List<AdBean> sdk_list) {
            this.sdk_list = sdk_list;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * One entry of sdk_list: content text, an image url, a title, a jump id and url, a count, and
     * SDK ids. Each int reads 0 and each String null until set.
     */
    public class AdBean {
        private int book_id;
        private String content;
        private int sdk_type;
        private int jump_id;
        private String img_url;
        private String title;
        private int num;
        /**
         * Unlike sdk_id and sdk_type, which are ints, this id is held as a String.
         */
        private String tag_id;
        private String jump_url;
        private int sdk_id;


        public int getJump_id() {
            return jump_id;
        }

        public void setJump_id(int jump_id) {
            this.jump_id = jump_id;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public int getSdk_id() {
            return sdk_id;
        }

        public void setSdk_id(int sdk_id) {
            this.sdk_id = sdk_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getSdk_type() {
            return sdk_type;
        }

        public void setSdk_type(int sdk_type) {
            this.sdk_type = sdk_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Settings for one SDK. Its key and app_id fields have the same names as AdPostion.APPKey's
     * and AdPostion.APPID's values.
     */
    public class SdkConfigBean {
        private String key;
        private String app_id;
        /**
         * Extra string pairs. getValue returns this same map, so edits made through it change the
         * bean.
         */
        private HashMap<String, String> value;

        public HashMap<String, String> getValue() {
            return value;
        }

        public void setValue(HashMap<String, String> value) {
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }
    }
}
