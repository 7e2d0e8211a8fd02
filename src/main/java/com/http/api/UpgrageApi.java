/*
 * Request with no fields for upgrade information. The reply Bean carries a version code, intro
 * text, a url and three int flags: is_force, is_same and is_web.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class UpgrageApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi(){
        return "/api/conf/upgrade";
    }

    /**
     * Each int reads 0 and each String null until set. A caller that compares version_code with
     * its own version code gets 0 from an unfilled Bean.
     */
    public static final class Bean {

        private int version_code;
        private String intro;
        private int is_force;
        private int is_same;
        private int is_web;

        private String url;

        public String getIntro() {
            return intro;
        }

        public int getIs_force() {
            return is_force;
        }

        public int getIs_same() {
            return is_same;
        }

        public int getIs_web() {
            return is_web;
        }

        public int getVersion_code() {
            return version_code;
        }
        
        /**
         * Like intro, this can be null when the reply left it out.
         */
        public String getUrl() {
            return url;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }

        public void setIs_same(int is_same) {
            this.is_same = is_same;
        }

        public void setIs_web(int is_web) {
            this.is_web = is_web;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }
    }
}
