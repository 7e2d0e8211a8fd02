/*
 * Describes a request to /api/vod/add_history that sends one vod_id.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class CollectAddApi implements IRequestApi {

     //普通字段即可自动序列化
     @HttpRename("vod_id")      //指定观看历史ID
     private int vodId;

     /**
      * Stores the id sent as vod_id and returns this for chaining.
      */
     public CollectAddApi setParams(int vodId) {
          this.vodId = vodId;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/vod/add_history";
     }
}
