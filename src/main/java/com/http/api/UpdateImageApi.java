/*
 * Upload request that carries a File under the key img and an int under type. Its Bean holds one
 * returned url.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi {

    @HttpRename("img")
    private File image;

    @HttpRename("type")
    private int type;

    /**
     * Sets both the type and the file.
     */
    public UpdateImageApi(int type, File image){
        this.type = type;
        this.image = image;
    }

    /**
     * Replaces only the file and returns this, so one instance can be reused for another image
     * with the same type.
     */
    public UpdateImageApi setImage(File image){
        this.image = image;
        return this;
    }

    /**
     * Leaves type at 0, unlike the two-argument constructor.
     */
    public UpdateImageApi(File image) {
        this.image = image;
    }

    @NonNull
    @Override
    public String getApi() {
        return "/api/feedback/upload";
    }

    public static final class Bean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
