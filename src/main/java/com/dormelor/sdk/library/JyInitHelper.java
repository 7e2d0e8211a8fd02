package com.dormelor.sdk.library;

import android.content.Context;

import com.belvovik.sdk.sdk.model.jiyu.JyInitManager;

public class JyInitHelper {
    private static final JyInitHelper INSTANCE = new JyInitHelper();

    public interface InitCallback {
        void onResult(boolean success, String msg);
    }

    public static JyInitHelper getInstance() {
        return INSTANCE;
    }

    // starts the JY SDK once; every caller hears the result
    public void init(Context context, String appId, InitCallback callback) {
        JyInitManager.getInstance().init(context, appId, new JyInitManager.InitCallback() {
            @Override
            public void onResult(boolean success, String msg) {
                callback.onResult(success, msg);
            }
        });
    }
}
