package com.dormelor.sdk.library;

import android.database.sqlite.SQLiteDatabase;

import com.other.xgltable.XgloSearchHistoryEntity;

import java.util.List;

/**
 * Search history in social_video.db, oldest first.
 */
public class SearchHistoryDb {

    private static final SearchHistoryDb instance = new SearchHistoryDb();
    private static final String TABLE = TableHelper.tableName(XgloSearchHistoryEntity.class);

    public static SearchHistoryDb getInstance() {
        return instance;
    }

    public synchronized List<XgloSearchHistoryEntity> getHistoryList() {
        SQLiteDatabase db = SocialVideoDbHelper.getInstance().getReadableDatabase();
        return TableHelper.readAll(db.query(TABLE, null, null, null, null, null, TableHelper.ROW_ID), XgloSearchHistoryEntity.class);
    }

    /**
     * @return the new row id, 0 when the entry was not stored
     */
    public synchronized long insert(XgloSearchHistoryEntity entity) {
        long id = SocialVideoDbHelper.getInstance().getWritableDatabase().insert(TABLE, null, TableHelper.toValues(entity));
        return Math.max(id, 0);
    }

    public synchronized void clear() {
        SocialVideoDbHelper.getInstance().getWritableDatabase().delete(TABLE, null, null);
    }
}
