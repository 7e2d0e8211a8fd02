package com.dormelor.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.BaseApp;
import com.blankj.utilcode.util.SPUtils;
import com.http.apibean.AdResp;
import com.other.xgltable.XgloVideoDownloadEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Preferences, the object cache and the social_video.db tables, through the app's keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class StoresTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SocialVideoDbHelper.sInstance = null;
    }

    @Test
    public void preferencesDefaultStoreIsSPUtilsAndNamedStoresAreSeparate() {
        PreferenceStore.getInstance().putInt(AppConstants.userId, 7);
        PreferenceStore.getInstance().putBoolean(AppConstants.agreePrivate, true);
        assertEquals(7, SPUtils.getInstance().getInt(AppConstants.userId));
        assertTrue(PreferenceStore.getInstance().getBoolean(AppConstants.agreePrivate, false));

        PreferenceStore.getInstance(AppConstants.adConfig).putBoolean(AppConstants.instance.getDConfigKey(), false);
        assertFalse(PreferenceStore.getInstance(AppConstants.adConfig).getBoolean(AppConstants.instance.getDConfigKey(), true));
        assertTrue(PreferenceStore.getInstance().getBoolean(AppConstants.instance.getDConfigKey(), true));
    }

    @Test
    public void objectCacheKeepsObjectsAndListsApart() {
        AdResp resp = new AdResp();
        HashMap<String, AdResp.InfoBean> conf = new HashMap<>();
        AdResp.InfoBean info = resp.new InfoBean();
        info.setMd5("m1");
        conf.put("1", info);
        resp.setAdsconf(conf);
        WatchHistoryStore.saveObject(context, resp);
        assertEquals("m1", WatchHistoryStore.readObject(context, AdResp.class).getAdsconf().get("1").getMd5());

        WatchHistoryStore.saveRankList(context, Arrays.asList("rank"));
        WatchHistoryStore.saveSearchRankList(context, Arrays.asList("search"));
        WatchHistoryStore.saveCache(context, 3, Arrays.asList("channel3"));
        assertEquals(Arrays.asList("rank"), WatchHistoryStore.getRankList(context, String.class));
        assertEquals(Arrays.asList("search"), WatchHistoryStore.getSearchRankList(context, String.class));
        assertEquals(Arrays.asList("channel3"), WatchHistoryStore.readCache(context, 3, String.class));
        assertTrue(WatchHistoryStore.readCache(context, 4, String.class).isEmpty());
        assertTrue(WatchHistoryStore.getList(context, String.class).isEmpty());
        assertNull(WatchHistoryStore.readObject(context, Integer.class));
    }

    @Test
    public void historyKeepsOneRowPerVideoNewestFirst() {
        HistoryDb db = HistoryDb.getInstance();
        db.insert(record(1, "a", 100));
        db.insert(record(2, "b", 200));
        db.insert(record(1, "a2", 300));
        List<WatchHistoryRecord> list = db.getHistoryList();
        assertEquals(2, list.size());
        assertEquals("a2", list.get(0).getTitle());
        assertEquals(5000L, list.get(0).getPosition());
        db.delete(list.get(0));
        list = db.getHistoryList();
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getVodId());
    }

    @Test
    public void downloadRecordsAreUpdatedAndDeletedByStreamId() {
        DownloadDbManager dao = DownloadDbManager.getInstance();
        dao.insert(download("s1"));
        dao.insert(download("s2"));
        dao.updateDownload(1, "s2", 4096);
        List<XgloVideoDownloadEntity> list = dao.getDownloadList();
        assertEquals(0, list.get(0).getComplete());
        assertEquals(1, list.get(1).getComplete());
        assertEquals(4096, list.get(1).getSize());
        dao.delete(list.get(0));
        list = dao.getDownloadList();
        assertEquals(1, list.size());
        assertEquals("s2", list.get(0).getStreamid());
    }

    private static WatchHistoryRecord record(int vodId, String title, long time) {
        WatchHistoryRecord r = new WatchHistoryRecord();
        r.setVodId(vodId);
        r.setTitle(title);
        r.setWatchTime(time);
        r.setPosition(5000);
        return r;
    }

    private static XgloVideoDownloadEntity download(String streamId) {
        XgloVideoDownloadEntity e = new XgloVideoDownloadEntity();
        e.setStreamid(streamId);
        e.setName("v" + streamId);
        return e;
    }
}
