package com.dormelor.sdk.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Local JSON cache of server objects and lists, keyed by their class.
 */
public class WatchHistoryStore {

    private static final String FILE = "object_cache";
    private static final String AD_WATCHED_PREFIX = "ad_watched_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, GsonUtils.toJson(value)).apply();
    }

    public static void saveObject(Context context, Object object) {
        put(context, object.getClass().getName(), object);
    }

    public static <T> T readObject(Context context, Class<T> type) {
        String json = prefs(context).getString(type.getName(), null);
        if (json == null) {
            return null;
        }
        try {
            return GsonUtils.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static <T> List<T> readList(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        List<T> list = null;
        if (json != null) {
            try {
                list = GsonUtils.fromJson(json, GsonUtils.getListType(type));
            } catch (JsonParseException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    private static void saveList(Context context, String prefix, List<?> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        put(context, prefix + list.get(0).getClass().getName(), list);
    }

    public static void saveList(Context context, List<?> list) {
        saveList(context, "list_", list);
    }

    public static <T> List<T> getList(Context context, Class<T> type) {
        return readList(context, "list_" + type.getName(), type);
    }

    public static void saveRankList(Context context, List<?> list) {
        saveList(context, "rank_", list);
    }

    public static <T> List<T> getRankList(Context context, Class<T> type) {
        return readList(context, "rank_" + type.getName(), type);
    }

    public static void saveSearchRankList(Context context, List<?> list) {
        saveList(context, "search_rank_", list);
    }

    public static <T> List<T> getSearchRankList(Context context, Class<T> type) {
        return readList(context, "search_rank_" + type.getName(), type);
    }

    public static void saveCache(Context context, int id, List<?> list) {
        saveList(context, "cache_" + id + "_", list);
    }

    public static <T> List<T> readCache(Context context, int id, Class<T> type) {
        return readList(context, "cache_" + id + "_" + type.getName(), type);
    }

    /**
     * Marks that the reward ad of this episode was watched.
     */
    public static void recordWatchedAd(int vodId, int collection) {
        SharedPreferences sp = prefs(Utils.getApp());
        Set<String> set = new HashSet<>(sp.getStringSet(AD_WATCHED_PREFIX + vodId, new HashSet<>()));
        set.add(String.valueOf(collection));
        sp.edit().putStringSet(AD_WATCHED_PREFIX + vodId, set).apply();
    }

    public static boolean hasWatchedAd(int vodId) {
        return !prefs(Utils.getApp()).getStringSet(AD_WATCHED_PREFIX + vodId, new HashSet<>()).isEmpty();
    }
}
