/*
 * Describes the submission of feedback text with an image url to /api/feedback/add.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class PostFeedbackApi implements IRequestApi {

     @HttpRename("content")
     private String content;

     @HttpRename("type")
     private String type;

     @HttpRename("img_url")
     private String imgUrl;

     /**
      * Always sets type to "0", so a caller supplies only the content and image url. A null imgUrl
      * is passed on as given.
      */
     public PostFeedbackApi setParams(String content,String imgUrl){
          this.content = content;
          this.imgUrl = imgUrl;
          this.type = "0";
          return this;
     }

     @NonNull
     @Override
     public String getApi(){
          return "/api/feedback/add";
     }

}
