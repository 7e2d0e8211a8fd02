package com.http.api;

import androidx.annotation.NonNull;

import com.dormelor.sdk.library.mz2;
import com.hjq.http.config.IRequestApi;

public final class AppAdApi implements IRequestApi {

     @NonNull
     @Override
     public String getApi() {

          if (mz2.j.a.equals("wushen")){
               return "/wushen/ads/conf";
          }
          return "/api/ads/get_conf";
     }
}
