/*
 * Describes a request to /api/vod/del_history whose vod_id parameter is a single string.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class CollectDeleteAddApi implements IRequestApi {

     //普通字段即可自动序列化
     @HttpRename("vod_id")      //指定观看历史ID
     private String vodIds;

     /**
      * The string is sent under vod_id exactly as given; nothing here joins, splits or checks
      * several ids.
      */
     public CollectDeleteAddApi setParams(String vodIds) {
          this.vodIds = vodIds;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/api/vod/del_history";
     }
}
