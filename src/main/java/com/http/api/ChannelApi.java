/*
 * Names the /api/nav/list endpoint, which takes no parameters. Its Bean holds one entry's nav_id
 * and nav_name.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class ChannelApi implements IRequestApi{

    @NonNull
    @Override
    public String getApi() {
        return "/api/nav/list";
    }

    /**
     * One entry of the response; the nav_id read here is the value other requests send back as
     * their nav_id parameter.
     */
    public static final class Bean{


        private int nav_id;
        private String nav_name;

        public int getNav_id() {
            return nav_id;
        }

        public String getNav_name() {
            return nav_name;
        }

        public void setNav_id(int nav_id) {
            this.nav_id = nav_id;
        }

        public void setNav_name(String nav_name) {
            this.nav_name = nav_name;
        }
    }
}
