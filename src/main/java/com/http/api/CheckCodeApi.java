/*
 * Describes the submission of an invite code to /api/invite/add_code.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class CheckCodeApi implements IRequestApi {

     @HttpRename("code")
     private String code;

     /**
      * Stores the code sent as "code" and returns this for chaining.
      */
     public CheckCodeApi setCode(String code) {
          this.code = code;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/invite/add_code";
     }
}
