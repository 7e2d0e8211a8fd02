/*
 * Describes a request to the invite-code endpoint and a Bean that holds its reply. The request has
 * no fields, so the path from getApi is all it carries. The Bean holds a code, an invite count, a
 * day count, an image as Base64 text, a list of rule lines and a URL.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.Nullable;

public final class PushApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi(){
        return "/api/invite/get_code";
    }

    /**
     * Plain holder with one getter and one setter per field. Each String and array reads null and
     * each int reads 0 until a setter fills it.
     */
    public static final class Bean {

        private String code;
        private int get_vip_day;
        /**
         * Image data held as Base64 text; it has to be decoded into bytes before it can be drawn.
         */
        private String img_base64;
        private int invite_num;
        /**
         * The getter returns this same array, not a copy, so writes into the returned array change
         * the Bean.
         */
        private String[] rule;
        private String url;

        public String getCode() {
            return code;
        }

        public int getGet_vip_day() {
            return get_vip_day;
        }

        public String getImg_base64() {
            return img_base64;
        }

        public int getInvite_num() {
            return invite_num;
        }

        public String[] getRule() {
            return rule;
        }

        public String getUrl() {
            return url;
        }

        public void setCode(@Nullable String code) {
            this.code = code;
        }

        public void setGet_vip_day(int get_vip_day) {
            this.get_vip_day = get_vip_day;
        }

        public void setImg_base64(@Nullable String img_base64) {
            this.img_base64 = img_base64;
        }

        public void setInvite_num(int invite_num) {
            this.invite_num = invite_num;
        }

        public void setRule(@Nullable String[] rule) {
            this.rule = rule;
        }

        public void setUrl(@Nullable String url) {
            this.url = url;
        }

    }
}
