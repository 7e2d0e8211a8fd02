/*
 * Names the /api/invite/log endpoint, which takes no parameters. Its Bean holds one record: a user
 * id with nullable picture, nickname and creation time.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.Nullable;

public final class InviteRecordApi implements IRequestApi {


     @NonNull
     @Override
     public String getApi() {
          return "/api/invite/log";
     }

     public final static class Bean{
          private int user_id;
          @Nullable
          private String pic;
          @Nullable
          private String nickname;
          /**
           * Unlike the int times in other beans, this time is kept as a nullable string and is
           * passed on unchanged.
           */
          @Nullable
          private String create_time;


          @Nullable
          public String getCreate_time() {
               return create_time;
          }

          @Nullable
          public String getNickname() {
               return nickname;
          }

          /**
           * Nullable, so a caller showing the image must handle a missing value.
           */
          @Nullable
          public String getPic() {
               return pic;
          }

          /**
           * A primitive int, so it reads 0 when the record carries no id.
           */
          public int getUser_id() {
               return user_id;
          }

          public void setCreate_time(@Nullable String create_time) {
               this.create_time = create_time;
          }

          public void setNickname(@Nullable String nickname) {
               this.nickname = nickname;
          }

          public void setPic(@Nullable String pic) {
               this.pic = pic;
          }

          public void setUser_id(int user_id) {
               this.user_id = user_id;
          }
     }
}
