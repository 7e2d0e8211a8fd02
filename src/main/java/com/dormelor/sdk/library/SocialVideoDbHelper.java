/*
 * Manages the SQLite database social_video.db through SQLiteOpenHelper, shared as one lazily
 * created instance built from the context returned by BaseApp.getInstance(). A new database gets
 * every table from DatabaseEntities.entityClasses in onCreate. An existing database opened at an
 * older version is migrated step by step in onUpgrade.
 */
package com.dormelor.sdk.library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.BaseApp;
import com.other.xgltable.XgloVideoDownloadEntity;

public class SocialVideoDbHelper extends SQLiteOpenHelper {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed helper
     * to other threads.
     */
    public static volatile SocialVideoDbHelper sInstance;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version the next
     * time an older database is opened.
     */
    private static final int DATABASE_VERSION = 17;

    public SocialVideoDbHelper(Context context) {
        this(context, "social_video.db", null, DATABASE_VERSION);
    }

    public SocialVideoDbHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, factory, version);
    }

    public static SocialVideoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (SocialVideoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new SocialVideoDbHelper(BaseApp.getInstance());
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // SQLiteOpenHelper calls onCreate only when the database file does not exist, so a fresh
        // install never runs onUpgrade.
        TableHelper.createTables(sqLiteDatabase, DatabaseEntities.entityClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // The cases fall through, so every step from the old version onward runs. Upgrading from 3
        // adds orginal_url and then applies steps 4 to 9 and 11. A version with no case label,
        // such as 12 to 16, runs no step.
        switch (oldVersion) {
            case 1:
                TableHelper.createTable(sqLiteDatabase, VideoStayEntity.class, "video_stay");
            case 2:
                TableHelper.createTable(sqLiteDatabase, VideoCollectionEntity.class, "video_collection");
                TableHelper.createTable(sqLiteDatabase, SpecialCollectionEntity.class, "special_collection");
            case 3:
                TableHelper.addColumn(sqLiteDatabase, XgloVideoDownloadEntity.class, "orginal_url");
            case 4:
                TableHelper.addColumnWithDefault(sqLiteDatabase, WatchHistoryRecord.class, "is_not_share", 0);
            case 5:
                TableHelper.addColumnWithDefault(sqLiteDatabase, WatchHistoryRecord.class, "collection", 0);
            case 6:
                TableHelper.addColumnWithDefault(sqLiteDatabase, XgloVideoDownloadEntity.class, "collection", 0);
            case 7:
                TableHelper.createTable(sqLiteDatabase, VideoShareEntity.class, "video_share");
            case 8:
                TableHelper.addColumn(sqLiteDatabase, XgloVideoDownloadEntity.class, "down_url");
            case 9:
                TableHelper.addColumnWithDefault(sqLiteDatabase, XgloVideoDownloadEntity.class, "video_position", 0);
            // Version 10 has no step of its own, so upgrading from 10 only creates the
            // VIDEO_AD_LOOK table.
            case 10:
            case 11:
                TableHelper.createTable(sqLiteDatabase, VideoAdLookEntity.class, "VIDEO_AD_LOOK");
        }

    }
}
