package com.dormelor.sdk.library;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Watch history in social_video.db: one row per video, newest first.
 */
public class HistoryDb {

    private static final HistoryDb instance = new HistoryDb();
    private static final String TABLE = TableHelper.tableName(WatchHistoryRecord.class);

    public static HistoryDb getInstance() {
        return instance;
    }

    public synchronized void insert(WatchHistoryRecord record) {
        SQLiteDatabase db = SocialVideoDbHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, "vod_id = ?", new String[]{String.valueOf(record.getVodId())});
            db.insert(TABLE, null, TableHelper.toValues(record));
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized ArrayList<WatchHistoryRecord> getHistoryList() {
        SQLiteDatabase db = SocialVideoDbHelper.getInstance().getReadableDatabase();
        return new ArrayList<>(TableHelper.readAll(
                db.query(TABLE, null, null, null, null, null, "watch_time DESC"), WatchHistoryRecord.class));
    }

    public synchronized void delete(WatchHistoryRecord record) {
        SocialVideoDbHelper.getInstance().getWritableDatabase()
                .delete(TABLE, "vod_id = ?", new String[]{String.valueOf(record.getVodId())});
    }
}
