/*
 * Request with no fields for the search ranking path; nothing is sent beyond getApi's path.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

public final class SearchHotRankApi implements IRequestApi {

    @NonNull
    @Override
    public String getApi(){
        return "/api/search/rank";
    }

}
