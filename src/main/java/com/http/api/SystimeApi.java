/*
 * Request with no fields for a server time, which its Bean holds as a long.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class SystimeApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi(){
        return "/api/vod/systime";
    }

    public static final class Bean {

        /**
         * Public, and also reachable through the getter and setter. Writes through either path
         * change the same value.
         */
        public long systime;

        public long getSystime() {
            return systime;
        }

        public void setSystime(long systime) {
            this.systime = systime;
        }
    }
}
