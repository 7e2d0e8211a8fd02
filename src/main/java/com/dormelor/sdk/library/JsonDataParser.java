/*
 * Parses a response whose "data" field holds a prefixed Base64 payload, binding the decoded JSON
 * to the given class with fastjson; a data value of "{}" returns the literal marker string
 * instead.
 */
package com.dormelor.sdk.library;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDataParser {
    public static JsonDataParser instance;

    public static Object parseResponse(String str, Class<?> clazz) throws JSONException {
        JSONObject jSONObject = new JSONObject(str);
        // getString throws JSONException when "data" is missing.
        String string = jSONObject.getString("data");
        if (!TextUtils.isEmpty(string) && string.equals("{}")) {
            return "sucess";
        }
        // The Base64 payload follows an 8-character prefix
        Object parseObject = JSON.parseObject(new String(Base64.decode(string.substring(8), 0)).trim(), clazz);
        jSONObject.toString();
        return parseObject;
    }
}
