/*
 * Names the /api/block/category_type endpoint, which takes no parameters.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class FilmlibApi implements IRequestApi {

     @NonNull
     @Override
     public String getApi() {
          return "/api/block/category_type";
     }
}
