/*
 * Hosts two subscription tabs, LangyahaoSubscribeMoreFragment and LangyahaoSubscribeMyFragment, in
 * a ViewPager linked to a TabLayout. The pager opens on the tab chosen through
 * ApiConstants.AppInfo.subscribeTab.
 */
package com.zaldavia.lyt.fragments;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.app.TitleBarFragment;

import config.ApiConstants;

public class LangyahaoSubscribeFragment extends TitleBarFragment<MainActivity> {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_subscribe_fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tl_home_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_home_pager);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(LangyahaoSubscribeMoreFragment.newInstance(), "添加订阅");
        mPagerAdapter.addFragment(LangyahaoSubscribeMyFragment.newInstance(), "我的订阅");
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // subscribeTab counts from 1 while pager indexes count from 0. A value of 1 opens the
        // first tab and 2 opens the second, while 0 or a negative value falls back to the first
        // tab.
        int _tab = ApiConstants.AppInfo.subscribeTab-1;
        if(_tab <0) _tab = 0;
        mViewPager.setCurrentItem(_tab);
    }
}
