/*
 * Keeps parallel lists of fragments and titles and learns its ViewPager from the container given
 * to startUpdate. Once the pager is known, each addition notifies it and reapplies the offscreen
 * limit. refreshLazyMode sets that limit whenever the pager, the mode or the page count changes: 1
 * in lazy mode, otherwise the page count, at least 1.
 */
package com.zaldavia.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments. Only the shown fragment is resumed. In lazy mode
 * the pager keeps one page on each side; otherwise it keeps every page.
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();
    private final List<CharSequence> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private boolean mLazyMode = true;

    public FragmentPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public FragmentPagerAdapter(Fragment fragment) {
        this(fragment.getChildFragmentManager());
    }

    public FragmentPagerAdapter(FragmentManager manager) {
        // With this behavior only the current fragment reaches RESUMED; the others stop at
        // STARTED.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, CharSequence title) {
        mFragments.add(fragment);
        // Titles are added in step with fragments so positions match; with no title given, the
        // entry is null and getPageTitle returns null.
        mTitles.add(title);
        if (mViewPager != null) {
            notifyDataSetChanged();
            refreshLazyMode();
        }
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /** The position of the first fragment of this class, or -1. */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        if (clazz == null) {
            return -1;
        }
        for (int i = 0; i < mFragments.size(); i++) {
            // Compares exact class names, so a subclass of clazz does not match and the result is
            // -1.
            if (clazz.getName().equals(mFragments.get(i).getClass().getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // The identity check posts the refresh only when a new pager first appears, not on every
        // populate pass.
        if (container instanceof ViewPager && mViewPager != container) {
            mViewPager = (ViewPager) container;
            // Not during this populate pass: changing the page limit populates again.
            mViewPager.post(this::refreshLazyMode);
        }
    }

    public void setLazyMode(boolean lazy) {
        mLazyMode = lazy;
        refreshLazyMode();
    }

    private void refreshLazyMode() {
        if (mViewPager != null) {
            // With lazy mode off and 4 pages, the limit is 4; with no pages, it is 1.
            mViewPager.setOffscreenPageLimit(mLazyMode ? 1 : Math.max(1, getCount()));
        }
    }
}
