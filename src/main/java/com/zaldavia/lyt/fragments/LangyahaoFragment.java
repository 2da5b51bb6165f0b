/*
 * Shows three swipeable pages under a scrollable TabLayout, labelled "推荐", "矩阵" and "榜单". The last
 * page is a BrowserFragment that loads the rank-list URL from AppConfig. All setup happens in
 * initView; initData does nothing.
 */
package com.zaldavia.lyt.fragments;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.entity.news.NewsParam;

import config.AppConfig;

public class LangyahaoFragment extends TitleBarFragment<AppActivity> {

    private ViewPager mViewPager;

    private TabLayout tabLayout;

    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    public static LangyahaoFragment newInstance() {
        return new LangyahaoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.langyahao_fragment;
    }

    @Override
    public void initView() {
        // These parameters feed only the third page: the URL comes from AppConfig.getRankListUrl,
        // isouturl is set to 1 and the header is hidden.
        NewsParam newsParam = new NewsParam();
        newsParam.setUrl(AppConfig.getRankListUrl());
        newsParam.setIsouturl(1);
        newsParam.setShowHeader(false);
        tabLayout = findViewById(R.id.tl_home_tab);


        mViewPager = findViewById(R.id.vp_home_pager);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(LangyahaoNewsRecommendFragment.newInstance(), "推荐");
        mPagerAdapter.addFragment(LangyahaoSubscribeMoreFragment.newInstance(), "矩阵");
        mPagerAdapter.addFragment(BrowserFragment.newInstance(newsParam), "榜单");
        mViewPager.setAdapter(mPagerAdapter);

        // 绑定到 TabLayout
        tabLayout.setupWithViewPager(mViewPager);
        // Scrollable mode lets the tabs scroll sideways instead of being squeezed into equal fixed
        // widths.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {
    }
}
