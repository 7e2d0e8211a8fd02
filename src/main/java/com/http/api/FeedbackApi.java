/*
 * Describes a paged request to /api/feedback/list. Every request sends flag 1 along with the page
 * number. Its Bean holds one feedback entry: content, image, reply text and two integer times.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.Nullable;

public final  class FeedbackApi implements IRequestApi {

     @HttpRename("flag")
     private int flag;

     @HttpRename("page")    //显示页码
     private int pageIndex;

     /**
      * Sets flag to 1 on every call, so callers choose only the page. Returns this for chaining.
      */
     public FeedbackApi setParams(int pageIndex){

          this.pageIndex = pageIndex;
          this.flag = 1;
          return this;
     }

     @NonNull
     @Override
     public String getApi(){
          return "/api/feedback/list";
     }


     /** 配置Bean 对象 */
     public final static class Bean{ // Bean 对象
          @Nullable
          private String  content;
          /**
           * A plain int, with no date type; the getter returns it unchanged, and it reads 0 when
           * absent.
           */
          private int create_time;
          @Nullable
          private String img;
          @Nullable
          private String reply;
          /**
           * Like create_time, it reads 0 when the response gives no value, which is also how an
           * entry without a reply shows here.
           */
          private int reply_at;

          /**
           * Nullable because an entry may come without text; callers must check before using it.
           */
          @Nullable
          public String getContent() {
               return content;
          }

          public int getCreate_time() {
               return create_time;
          }

          @Nullable
          public String getImg() {
               return img;
          }

          /**
           * Null or empty when the entry has no reply yet, so callers must check before showing
           * it.
           */
          @Nullable
          public String getReply() {
               return reply;
          }

          public int getReply_at() {
               return reply_at;
          }

          public void setContent(@Nullable String content) {
               this.content = content;
          }

          public void setCreate_time(int create_time) {
               this.create_time = create_time;
          }

          public void setImg(@Nullable String img) {
               this.img = img;
          }

          public void setReply(@Nullable String reply) {
               this.reply = reply;
          }

          public void setReply_at(int reply_at) {
               this.reply_at = reply_at;
          }
     }
}
