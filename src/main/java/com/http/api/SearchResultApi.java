/*
 * Search request that carries a keyword, a type id and a page number under the short keys kw,
 * type_pid and pn.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class SearchResultApi implements IRequestApi {

    @HttpRename("kw")
    private String keyWord;

    @HttpRename("type_pid")
    private int videoType;

    @HttpRename("pn")
    private int curPage;

    /**
     * Fields are set only here, so a new page or keyword needs a new instance; for example, page 2
     * of the same search is new SearchResultApi(kw, type, 2).
     */
    public SearchResultApi(String keyWord, int videoType, int curPage) {
        this.keyWord = keyWord;
        this.videoType = videoType;
        this.curPage = curPage;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/search/result";
    }
}
