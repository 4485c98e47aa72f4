/*
 * Serves a caller-built list of fragments to a classic ViewPager, with optional page titles.
 */
package com.zenrito.photof.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenrito.photof.base.BaseFragment;

import java.util.ArrayList;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    private ArrayList<String> titles;

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when present and matching the fragment count one to one. Otherwise
        // the default title applies.
        if (titles != null && titles.size() == fragments.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    /**
     * Keeps the caller's list itself, so the page count and the pages follow that list.
     */
    protected FragmentAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
}
