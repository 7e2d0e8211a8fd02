/*
 * Names the ad configuration endpoint, choosing the path from the current client id.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.dormelor.sdk.library.AdConfigManager;
import com.hjq.http.config.IRequestApi;

public final class AppAdApi implements IRequestApi {

     @NonNull
     @Override
     public String getApi() {

          // Only a clientId exactly equal to "wushen" selects the /wushen path. Any other value
          // gets /api/ads/get_conf, and a null clientId throws here.
          if (AdConfigManager.INSTANCE.clientId.equals("wushen")){
               return "/wushen/ads/conf";
          }
          return "/api/ads/get_conf";
     }
}
