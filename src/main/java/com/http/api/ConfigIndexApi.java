/*
 * Names the /api/conf/index endpoint, which takes no parameters. Its Bean wraps a single AdResp.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.http.apibean.AdResp;

public final class ConfigIndexApi implements IRequestApi {

     @NonNull
     @Override
     public String getApi() {
          return "/api/conf/index";
     }

     /**
      * 配置Bean 对象
      */
     public final static class Bean {
          /**
           * 广告配置对象
           */
          private AdResp adResp;

          /**
           * Returns null until a response has set the AdResp.
           */
          public AdResp getAdResp() {
               return adResp;
          }

          public void setAdResp(AdResp adResp) {
               this.adResp = adResp;
          }
     }
}
