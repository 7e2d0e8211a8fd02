/*
 * Describes a nickname update sent to /api/user/info.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class InfoUpdateApi implements IRequestApi {

     @HttpRename("nickname")
     private String nickname;

     /**
      * Stores the nickname sent as "nickname" and returns this for chaining; nothing checks for
      * null or empty.
      */
     public InfoUpdateApi setParams(String nickname) {
          this.nickname = nickname;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/user/info";
     }
}
