/*
 * Names the /api/invite/get_code endpoint, which takes no parameters. Its Bean carries the user's
 * invite code, a url, an invite count, a day count, a rule list and an image held as a base64
 * string.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.Nullable;

public final class MineInviteCodeApi implements IRequestApi {

     @NonNull
     @Override
     public String getApi() {
          return "/api/invite/get_code";
     }


     public final static class Bean{
          private int invite_num;
          @Nullable
          private String code;
          @Nullable
          private String url;
          private int get_vip_day;
          @Nullable
          private String[] rule;
          /**
           * The image arrives as a base64 text string; turning it into pixels happens outside this
           * bean.
           */
          @Nullable
          private String img_base64;

          @Nullable
          public String getCode() {
               return code;
          }

          /**
           * A primitive int, so it reads 0 when the response leaves it out.
           */
          public int getGet_vip_day() {
               return get_vip_day;
          }

          @Nullable
          public String getImg_base64() {
               return img_base64;
          }

          /**
           * Reads 0 both when nobody was invited and when the value is absent.
           */
          public int getInvite_num() {
               return invite_num;
          }

          /**
           * Returns the stored array itself, not a copy, so changes made by a caller show up in
           * the bean. It is null when absent.
           */
          @Nullable
          public String[] getRule() {
               return rule;
          }

          @Nullable
          public String getUrl() {
               return url;
          }

          public void setCode(@Nullable String code) {
               this.code = code;
          }

          public void setGet_vip_day(int get_vip_day) {
               this.get_vip_day = get_vip_day;
          }

          public void setImg_base64(@Nullable String img_base64) {
               this.img_base64 = img_base64;
          }

          public void setInvite_num(int invite_num) {
               this.invite_num = invite_num;
          }

          public void setRule(@Nullable String[] rule) {
               this.rule = rule;
          }

          public void setUrl(@Nullable String url) {
               this.url = url;
          }
     }
}
