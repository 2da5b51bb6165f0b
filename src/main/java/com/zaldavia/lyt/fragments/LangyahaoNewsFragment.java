/*
 * Shows two pages, "订阅" and "推荐", in a ViewPager bound to a TabLayout, and draws the selected
 * tab's text in fake bold. A selection listener calls updateTabTextStyle on select and unselect. A
 * posted runnable bolds the starting tab, which was chosen before or without the listener firing.
 * The starting page comes from ApiConstants.AppInfo.defaultTabIndex, read as 1-based.
 */
package com.zaldavia.lyt.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.app.TitleBarFragment;

import config.ApiConstants;

public class LangyahaoNewsFragment extends TitleBarFragment<AppActivity> {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    public static LangyahaoNewsFragment newInstance() {
        return new LangyahaoNewsFragment();
    }

    /**
     * Finds the tab's view by position inside TabLayout's first child, the strip holding one view
     * per tab, and sets fake bold on each TextView that is a direct child of that view. It returns
     * unchanged when tab is null, when the strip is missing or not a ViewGroup, when the position
     * is past the strip's children, or when the tab view is not a ViewGroup. Nested TextViews are
     * not reached.
     */
    private void updateTabTextStyle(TabLayout.Tab tab, boolean isSelected) {
        if (tab == null) {
            return;
        }
        View tabView = null;
        // 第一个子 View 是存放各个标签视图的容器
        if (mTabLayout.getChildCount() > 0 && mTabLayout.getChildAt(0) instanceof ViewGroup) {
            ViewGroup tabStrip = (ViewGroup) mTabLayout.getChildAt(0);
            if (tabStrip.getChildCount() > tab.getPosition()) {
                tabView = tabStrip.getChildAt(tab.getPosition());
            }
        }
        if (!(tabView instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabGroup = (ViewGroup) tabView;
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            View child = tabGroup.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.getPaint().setFakeBoldText(isSelected);
                // Changing the paint flag does not redraw the text by itself, so the view is
                // invalidated.
                textView.invalidate();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_news_fragment;
    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(LangyahaoNewsMyFragment.newInstance(), "订阅");
        mPagerAdapter.addFragment(LangyahaoNewsRecommendFragment.newInstance(), "推荐");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // 选中/未选中字体加粗
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 初始状态刷新一次
        if (mTabLayout.getTabCount() > 0) {
            // Posting defers the work until after initView returns. By then setCurrentItem below
            // has run, so getCurrentItem reads the chosen start page rather than 0.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    int current = mViewPager.getCurrentItem();
                    if (current >= 0 && current < mTabLayout.getTabCount()) {
                        updateTabTextStyle(mTabLayout.getTabAt(current), true);
                    }
                }
            });
        }

        // 默认显示的标签页
        int tabIndex = ApiConstants.AppInfo.defaultTabIndex-1;
        // defaultTabIndex is 1-based: 1 opens page 0 and 2 opens page 1. Zero or negative values
        // fall back to page 0, and ViewPager clamps values past the last page.
        if (tabIndex < 0) tabIndex = 0;
        mViewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void initData() {
    }


}
