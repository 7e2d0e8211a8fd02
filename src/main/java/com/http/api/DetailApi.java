/*
 * Describes a request to /api/vod/info for a single vod_id.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class DetailApi implements IRequestApi {

     //普通字段即可自动序列化
     @HttpRename("vod_id")
     private int vodId;

     /**
      * Stores the id sent as vod_id and returns this for chaining.
      */
     public DetailApi setParams(int vodId) {
          this.vodId = vodId;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/vod/info";
     }
}
