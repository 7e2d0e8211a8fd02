/*
 * Base fragment that inflates the layout id from getLayoutResId, calls initView once the activity
 * is created, and calls lazyLoad on a resume while loaded is false. onDestroyView clears loaded,
 * so a recreated view loads again.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyLoadFragment extends Fragment {

    public boolean loaded = false;
    public View rootView;

    public abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    public void lazyLoad() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loaded is set before lazyLoad runs, so a subclass can reset it inside lazyLoad to put
        // loading off.
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    public abstract void initView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }
}
