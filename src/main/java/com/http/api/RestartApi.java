/*
 * Request that carries an app id, a user id and an is_use value, all fixed by the constructor. Its
 * nested Bean extends BaseBean and adds the is_restart reply value.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.alimm.tanx.core.ad.bean.BaseBean;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class RestartApi implements IRequestApi {

    @HttpRename("user_id")
    private int userId;

    @HttpRename("is_use")
    private int isUse;

    @HttpRename("app_id")
    private String appId;

    /**
     * Takes appId first, before userId and isUse. The constructor is the only place these fields
     * are set, so a new value needs a new instance.
     */
    public RestartApi(String appId, int userId, int isUse){
        this.appId = appId;
        this.userId = userId;
        this.isUse = isUse;

    }

    @NonNull
    @Override
    public String getApi(){
        return "/api/user/restart";
    }

    /**
     * Adds one int to whatever BaseBean holds; it reads 0 until set.
     */
    public static final class Bean extends BaseBean {
        private int is_restart;

        public int getIs_restart() {
            return is_restart;
        }

        public void setIs_restart(int is_restart) {
            this.is_restart = is_restart;
        }

    }
}
