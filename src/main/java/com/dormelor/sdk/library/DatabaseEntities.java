package com.dormelor.sdk.library;

import com.other.xgltable.XgloSearchHistoryEntity;
import com.other.xgltable.XgloVideoDownloadEntity;

public class DatabaseEntities {

    public static final Class<?>[] entityClasses = {
            WatchHistoryRecord.class, XgloVideoDownloadEntity.class, XgloSearchHistoryEntity.class,
            VideoStayEntity.class, VideoCollectionEntity.class, SpecialCollectionEntity.class,
            VideoShareEntity.class, VideoAdLookEntity.class
    };
}
