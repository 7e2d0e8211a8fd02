package com.dormelor.sdk.library;

import android.content.Context;

import com.belvovik.sdk.sdk.model.jiyu.JyInitManager;

public class b8 {
    private static final b8 INSTANCE = new b8();

    public interface d {
        void a(boolean success, String msg);
    }

    public static b8 e() {
        return INSTANCE;
    }

    // starts the JY SDK once; every caller hears the result
    public void f(Context context, String appId, d callback) {
        JyInitManager.getInstance().init(context, appId, new JyInitManager.InitCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                callback.a(success, msg);
            }
        });
    }
}
