package com.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quarevex.BaseFg;

import java.util.ArrayList;

/**
 * BaseFg页面的分页适配器
 */
public class BaseFgPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFg> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public BaseFgPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setFragments(ArrayList<BaseFg> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseFg getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
