// Stands in for EasyHttp's ActivityLifecycle (com.github.getActivity:EasyHttp, not served): a plain Activity as a LifecycleOwner.
package com.hjq.http.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class ActivityLifecycle implements LifecycleOwner, Application.ActivityLifecycleCallbacks {

    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private Activity mActivity;

    public ActivityLifecycle(Activity activity) {
        mActivity = activity;
        if (activity == null) {
            mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
            return;
        }
        mLifecycle.setCurrentState(activity.isDestroyed() ? Lifecycle.State.DESTROYED : Lifecycle.State.RESUMED);
        if (!activity.isDestroyed()) {
            activity.registerActivityLifecycleCallbacks(this);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity != mActivity) {
            return;
        }
        activity.unregisterActivityLifecycleCallbacks(this);
        mActivity = null;
        mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
