package com.dormelor.sdk.library;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.other.xgltable.XgloVideoDownloadEntity;

import java.util.List;

/**
 * Download records in social_video.db; a record is known by the engine's stream id.
 */
public class DownloadDbManager {

    private static final DownloadDbManager instance = new DownloadDbManager();
    private static final String TABLE = TableHelper.tableName(XgloVideoDownloadEntity.class);

    public static DownloadDbManager getInstance() {
        return instance;
    }

    public synchronized long insert(XgloVideoDownloadEntity entity) {
        return SocialVideoDbHelper.getInstance().getWritableDatabase().insert(TABLE, null, TableHelper.toValues(entity));
    }

    public synchronized List<XgloVideoDownloadEntity> getDownloadList() {
        SQLiteDatabase db = SocialVideoDbHelper.getInstance().getReadableDatabase();
        return TableHelper.readAll(db.query(TABLE, null, null, null, null, null, TableHelper.ROW_ID), XgloVideoDownloadEntity.class);
    }

    /**
     * @param complete 1 when the engine reports the stream finished
     */
    public synchronized void updateDownload(int complete, String streamId, long size) {
        ContentValues values = new ContentValues();
        values.put("complete", complete);
        values.put("size", size);
        SocialVideoDbHelper.getInstance().getWritableDatabase().update(TABLE, values, "streamid = ?", new String[]{streamId});
    }

    public synchronized void delete(XgloVideoDownloadEntity entity) {
        SocialVideoDbHelper.getInstance().getWritableDatabase().delete(TABLE, "streamid = ?", new String[]{entity.getStreamid()});
    }

    /**
     * Called when nothing is downloading; the downloads run inside the P2P engine, so this app
     * has no service of its own to stop.
     */
    public void stopDownloadService() {
    }
}
