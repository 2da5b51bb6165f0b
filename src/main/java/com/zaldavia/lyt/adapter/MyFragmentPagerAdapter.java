package com.zaldavia.lyt.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager from a list of fragments. setFragments replaces the pages: the fragments
 * shown so far are removed from the manager, so the pager builds the new ones in their places.
 * Pages get setUserVisibleHint calls as they are shown.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;
    private List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = new ArrayList<>(fragments);
    }

    /** Replaces the pages; call notifyDataSetChanged afterwards (the callers do). */
    public void setFragments(List<Fragment> fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : this.fragments) {
            if (f.isAdded()) {
                ft.remove(f);
            }
        }
        ft.commitNowAllowingStateLoss();
        this.fragments = new ArrayList<>(fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** Every page is built again after notifyDataSetChanged (the list may have been replaced). */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
