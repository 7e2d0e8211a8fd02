/*
 * Describes a request to /wxarticle/chapters/json that carries one nav_id parameter, and declares
 * a Bean holding an AdResp for the response.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.http.apibean.AdResp;

public final class AABaseApi implements IRequestApi {

     @HttpRename("nav_id")
     private int navid;



     /**
      * Stores the value sent as nav_id and returns this, so the call can be chained where the
      * request is built.
      */
     public AABaseApi setParams(int navid) {
          this.navid = navid;
          return this;
     }

     @NonNull
     @Override
     public String getApi() {
          return "/wxarticle/chapters/json";
     }

     /** 接口广告*/
     public final static class Bean {
          /** 接口广告*/
          private AdResp adResp;

          public AdResp getAdResp() {
               return adResp;
          }

          public void setAdResp(AdResp adResp) {
               this.adResp = adResp;
          }
     }
}
