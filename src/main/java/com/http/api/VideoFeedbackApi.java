/*
 * Feedback request about one video: a type, free text, the video's id and name, and a collection
 * number. All five are sent under their @HttpRename keys.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class VideoFeedbackApi implements IRequestApi {
    @HttpRename("type")
    private int type;

    @HttpRename("content")
    private String content;

    @HttpRename("vod_id")
    private int vodId;

    @HttpRename("vod_name")
    private String vodName;

    @HttpRename("collection")
    private int collectionId;

    /**
     * The only place the five fields are set. Note that the field collectionId is sent under the
     * key collection.
     */
    public VideoFeedbackApi(int type, String content, int vodId, String vodName, int collectionId) {
        this.type = type;
        this.content = content;
        this.vodId = vodId;
        this.vodName = vodName;
        this.collectionId = collectionId;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/feedback/add";
    }
}
