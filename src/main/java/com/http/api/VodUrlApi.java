/*
 * Play-address request for one video, keyed by vod_id, vod_map_id and collection, plus an xz
 * value.
 */
package com.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

public final class VodUrlApi implements IRequestApi {


    @HttpRename("vod_map_id")
    private int vodMapId;

    @HttpRename("vod_id")
    private int vodId;


    /**
     * Starts at 0, so it is sent as 0 unless setXz runs before the request goes out.
     */
    @HttpRename("xz")
    private int xz = 0;

    @HttpRename("collection")
    private int collection;

    /**
     * Takes vodId before vodMapId; swapping the two arguments sends each id under the other's key.
     */
    public VodUrlApi(int vodId, int vodMapId, int collection){
        this.vodId = vodId;
        this.vodMapId = vodMapId;
        this.collection = collection;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public VodUrlApi setXz(int xz) {
        this.xz = xz;
        return this;
    }

    @NonNull
    @Override
    public String getApi() {

        return "/api/vod/play_url";
    }
}
