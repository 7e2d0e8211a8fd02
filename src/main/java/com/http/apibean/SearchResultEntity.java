package com.http.apibean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One search hit; the item type is the video's type_pid (1..4) or the ad row type.
 */
public class SearchResultEntity implements MultiItemEntity {

    private final int itemType;
    private final VideoEntity videosEntity;

    public SearchResultEntity(int itemType, VideoEntity videosEntity) {
        this.itemType = itemType;
        this.videosEntity = videosEntity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public VideoEntity getVideosEntity() {
        return videosEntity;
    }
}
