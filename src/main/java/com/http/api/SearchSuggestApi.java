/*
 * Suggestion request that sends the typed keyword under kw. Its Bean holds one suggestion: a title
 * that may be null and an int video id.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import org.jetbrains.annotations.Nullable;

public final class SearchSuggestApi implements IRequestApi {

    @HttpRename("kw")
    private String keyword;

    /**
     * Returns this so the keyword can be set inline where the request is built. The keyword stays
     * null until this runs.
     */
    public SearchSuggestApi setParams(String keyword){
        this.keyword = keyword;
        return this;
    }


    @NonNull
    @Override
    public String getApi(){
        return "/api/search/suggest";
    }



    /**
     * One suggestion entry. The title may be null, and vod_id reads 0 when it was never set.
     */
    public static final class Bean{
        @Nullable
        private String title;
        private int vod_id;

        // 返回 搜索关键词
        @Nullable
        public String getTitle() {
            return this.title;
        }

        // 返回 视频ID
        public int getVod_id() {
            return this.vod_id;
        }

        public void setTitle(@Nullable String title) {
            this.title = title;
        }

        public void setVod_id(int vod_id) {
            this.vod_id = vod_id;
        }
    }
}
