/*
 * Login-stats request that sends one int under the key action. The constructor is the only place
 * that value is set.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class StatsLogin implements IRequestApi {

    @HttpRename("action")
    private int action;

    public StatsLogin(int action){
        this.action = action;
    }

    @NonNull
    @Override
    public String getApi(){
        return "/api/stats/login";
    }

}
