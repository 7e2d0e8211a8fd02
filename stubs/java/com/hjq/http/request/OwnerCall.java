// Stands in for EasyHttp's lifecycle binding (com.github.getActivity:EasyHttp, not served): a call dies with its owner.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import okhttp3.Call;

final class OwnerCall implements LifecycleEventObserver {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private final Call mCall;

    OwnerCall(LifecycleOwner owner, Call call) {
        mOwner = owner;
        mCall = call;
    }

    static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    void bind() {
        if (mOwner != null) {
            mOwner.getLifecycle().addObserver(this);
        }
    }

    void unbind() {
        if (mOwner != null) {
            mOwner.getLifecycle().removeObserver(this);
        }
    }

    boolean isAlive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            mCall.cancel();
            unbind();
        }
    }
}
