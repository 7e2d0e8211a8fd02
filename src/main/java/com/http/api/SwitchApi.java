/*
 * Request with no fields for a switch configuration. Its Bean pairs a module id with an is_open
 * value.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class SwitchApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi(){
        return "/api/conf/switch";
    }

    /**
     * Both fields are ints that read 0 until set, so an unfilled Bean looks the same as one whose
     * module 0 has is_open 0.
     */
    public static final class Bean {

        private int is_open;
        private int module_id;

        public int getIs_open() {
            return is_open;
        }

        public int getModule_id() {
            return module_id;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setModule_id(int module_id) {
            this.module_id = module_id;
        }

    }
}
