package com.dormelor.sdk.library;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonParseException;

public class JsonHelper {

    public static boolean isValidJson(String json, Class<?> type) {
        if (json == null || json.trim().isEmpty()) {
            return false;
        }
        try {
            return GsonUtils.fromJson(json, json.trim().startsWith("[") ? GsonUtils.getListType(type) : type) != null;
        } catch (JsonParseException | IllegalStateException e) {
            return false;
        }
    }
}
