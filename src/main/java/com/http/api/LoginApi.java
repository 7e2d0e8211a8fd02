/*
 * Describes the login request, sending account and password to /api/user/login.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final  class LoginApi implements IRequestApi {

     @HttpRename("account")
     private String account;

     @HttpRename("password")
     private String password;

     /**
      * Both credentials are set in one call and returned for chaining; nothing checks for null or
      * empty input.
      */
     public LoginApi setParams(String account,String password){

          this.account = account;
          this.password = password;
          return this;
     }

     @NonNull
     @Override
     public String getApi(){
          return "/api/user/login";
     }
}
