/*
 * Request with no fields for recommended search words. Each reply entry is a Bean with a mark, a
 * title, a word and a video id.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.Nullable;

public final class WordsRecommendApi implements IRequestApi {


    @NonNull
    @Override
    public String getApi(){
        return "/api/search/recommend";
    }



    /**
     * The setters accept null, so any of the three string fields can hold null. Read them with a
     * null check; vod_id reads 0 when it was not set.
     */
    public static final class Bean{
        @Nullable
        private String mark;
        @Nullable
        private String title;
        private int vod_id;
        @Nullable
        private String word;

        // 返回 标签
        @Nullable
        public String getMark() {
            return this.mark;
        }

        // 返回 标题
        @Nullable
        public String getTitle() {
            return this.title;
        }

        // 返回 视频ID
        public int getVod_id() {
            return this.vod_id;
        }

        // 返回 文字
        @Nullable
        public String getWord() {
            return this.word;
        }

        public void setMark(@Nullable String mark) {
            this.mark = mark;
        }

        public void setTitle(@Nullable String title) {
            this.title = title;
        }

        public void setVod_id(int vod_id) {
            this.vod_id = vod_id;
        }

        public void setWord(@Nullable String word) {
            this.word = word;
        }
    }
}
