/*
 * Builds a two-tab pager in initView: the first tab is a ZaldaviaVideoFragment created with 394,
 * the second a BrowserFragment whose NewsParam carries a URL passed through FinalHttp.mapUrl with
 * isouturl set to 1. initData does nothing, so the pages load their own content.
 */
package com.zaldavia.lyt.fragments;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.entity.news.NewsParam;

import net.tsz.afinal.FinalHttp;

public class VideoFragment extends TitleBarFragment<MainActivity> {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_fragment;
    }

    @Override
    public void initView() {
        tabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(ZaldaviaVideoFragment.newInstance(394), "示例视频");
        NewsParam newsParam = new NewsParam();
        newsParam.setUrl(FinalHttp.mapUrl("https://news.example/y/live"));
        newsParam.setIsouturl(1);
        mPagerAdapter.addFragment(BrowserFragment.newInstance(newsParam), "示例直播");
        mViewPager.setAdapter(mPagerAdapter);
        // Links the tab strip to the pager so selecting a tab switches the page and swiping
        // updates the selected tab.
        tabLayout.setupWithViewPager(mViewPager);
        // 设置当前 Item
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {

    }
}
