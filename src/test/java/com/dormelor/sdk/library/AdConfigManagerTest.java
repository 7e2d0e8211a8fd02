package com.dormelor.sdk.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.BaseApp;
import com.http.api.SwitchApi;
import com.http.apibean.AdResp;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class AdConfigManagerTest {

    private final AdConfigManager manager = AdConfigManager.instance;
    private final AdResp resp = new AdResp();

    @After
    public void clearStores() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance(AppConstants.adConfig).clear();
    }

    @Test
    public void switchIsOpenOnlyWhenServerSaysOne() {
        manager.setSwitches(Arrays.asList(sw(1, 1), sw(2, 0)));
        assertTrue(manager.isOpen(1));
        assertFalse(manager.isOpen(2));
        assertFalse(manager.isOpen(3));
    }

    @Test
    public void slotBeansRotateByNumAndMergeKeepsUnchangedSlots() {
        manager.setAdsConf(conf("m1", ad(1, 2), ad(2, 1)));
        assertTrue(manager.isAdSlotEnabled("2"));
        assertFalse(manager.isAdSlotEnabled("3"));
        assertNull(manager.getAdBean("3"));
        assertEquals(1, manager.getAdBean("2").getBook_id());
        assertEquals(1, manager.getAdBean("2").getBook_id());
        assertEquals(2, manager.getAdBean("2").getBook_id());

        HashMap<String, AdResp.InfoBean> cached = conf("m1", ad(1, 2), ad(2, 1));
        manager.mergeAdsConf(cached, conf("m1", ad(1, 2), ad(2, 1)));
        assertEquals(1, manager.getAdBean("2").getBook_id());
        manager.mergeAdsConf(cached, conf("m2", ad(3, 1)));
        assertEquals(3, manager.getAdBean("2").getBook_id());

        manager.setAdsConf(conf("m1", ad(1, 2), ad(2, 1)));
        assertEquals(1, manager.getAdBean("2").getBook_id());
    }

    @Test
    public void playAddressIsFetchedWithoutRewardSlotOrAfterTheAd() {
        manager.setAdsConf(new HashMap<>());
        assertTrue(manager.hasWatchRecord(40));
        manager.setAdsConf(conf("m", ad(1, 1)));
        assertFalse(manager.hasWatchRecord(40));
        WatchHistoryStore.recordWatchedAd(40, 2);
        assertTrue(manager.hasWatchRecord(40));
    }

    @Test
    public void watchPositionIsPerEpisodeAndLastEpisodePerVideo() {
        assertEquals(-1, manager.getLastCollection(9));
        manager.saveWatchPosition(9, 1, 1500);
        manager.saveWatchPosition(9, 2, 2500);
        manager.saveLastCollection(9, 2);
        assertEquals(1500, manager.getWatchPosition(9, 1));
        assertEquals(2500, manager.getWatchPosition(9, 2));
        assertEquals(2, manager.getLastCollection(9));
        assertEquals(-1, manager.getLastCollection(10));
    }

    @Test
    public void clickThrottleDropsTapsWithinTheWindow() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ClickThrottle.isFastClick());
        assertTrue(ClickThrottle.isFastClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickThrottle.MIN_INTERVAL));
        assertFalse(ClickThrottle.isFastClick());
    }

    private static SwitchApi.Bean sw(int module, int open) {
        SwitchApi.Bean bean = new SwitchApi.Bean();
        bean.setModule_id(module);
        bean.setIs_open(open);
        return bean;
    }

    private AdResp.AdBean ad(int id, int num) {
        AdResp.AdBean bean = resp.new AdBean();
        bean.setBook_id(id);
        bean.setNum(num);
        return bean;
    }

    private HashMap<String, AdResp.InfoBean> conf(String md5, AdResp.AdBean... ads) {
        AdResp.InfoBean info = resp.new InfoBean();
        info.setMd5(md5);
        info.setSdk_list(Arrays.asList(ads));
        HashMap<String, AdResp.InfoBean> map = new HashMap<>();
        map.put("2", info);
        return map;
    }
}
