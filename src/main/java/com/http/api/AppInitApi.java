/*
 * Describes the user initialisation request, sending account and password. Its path depends on the
 * client id, and the response Bean pairs user info with system config.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.dormelor.sdk.library.AdConfigManager;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.http.apibean.SysConf;
import com.http.apibean.UserInfo;

public final class AppInitApi implements IRequestApi {

     @HttpRename("account")
     private String account;
     @HttpRename("password")
     private String password;

     @NonNull
     @Override
     public String getApi() {
          // The same client id test as the ad config request: "wushen" gets its own path and every
          // other id uses /api/user/init.
          if (AdConfigManager.INSTANCE.clientId.equals("wushen")){
               return "/wushen/user/index";
          }

          return "/api/user/init";
     }

     /**
      * Sets both credentials at once and returns this for chaining. A parameter left unset stays
      * null.
      */
     public AppInitApi setParams(String account,String password) {
          this.account = account;
          this.password = password;
          return this;
     }

     /** 初始化接口Bean 对象*/
     public final static class Bean {
          /**
           * The getter and setter names keep the snake case of the fields, such as getUser_info
           * and getSys_conf.
           */
          private UserInfo user_info;

          private SysConf sys_conf;

          public SysConf getSys_conf() {
               return sys_conf;
          }

          public UserInfo getUser_info() {
               return user_info;
          }

          public void setSys_conf(SysConf sys_conf) {
               this.sys_conf = sys_conf;
          }

          public void setUser_info(UserInfo user_info) {
               this.user_info = user_info;
          }
     }
}
