package com.dormelor.sdk.library;

public class CallbackWrapper {

    public final MonitorCallback callback;

    public CallbackWrapper(MonitorCallback callback) {
        this.callback = callback;
    }
}
