/*
 * User-info request with one int id, set by a chained setter.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {

    private int id;

    public UserInfoApi setId(int id){
        this.id = id;
        return this;
    }


    @NonNull
    @Override
    public String getApi(){
        return "/api/user/info";
    }

}
