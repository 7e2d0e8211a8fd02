/*
 * Describes a request to /api/baidu/ocpc whose only parameter is a ua string given to the
 * constructor.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class OcpcApi implements IRequestApi {

     @HttpRename("ua")
     private String ua;

     /**
      * The value is fixed at construction and there is no setter.
      */
     public OcpcApi(String ua) {
          this.ua = ua;
     }



     @NonNull
     @Override
     public String getApi() {
          return "/api/baidu/ocpc";

     }
}
