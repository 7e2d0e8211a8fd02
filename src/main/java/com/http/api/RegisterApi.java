/*
 * Builds a registration request that sends an account and a password under the keys named by
 * @HttpRename.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class RegisterApi implements IRequestApi {

    @HttpRename("account")
    private String account;

    @HttpRename("password")
    private String password;


    /**
     * Sets both fields and returns this so the call can be chained. Until it runs, both fields are
     * null.
     */
    public RegisterApi setParams(String account, String password){
        this.account = account;
        this.password = password;
        return this;
    }

    @NonNull
    @Override
    public String getApi(){
        return "/api/user/register";
    }

}
