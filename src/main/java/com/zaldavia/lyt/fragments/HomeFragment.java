/*
 * Builds the home screen from a ViewPager of five page fragments and a custom bottom tab bar that
 * switches between them. initView finds the pager and builds the tabs. initData then fills the
 * pager and may jump to the page whose fragment class was passed as the "index" argument, so it
 * relies on initView having already set mViewPager. Tab positions go straight to setCurrentItem,
 * so the tab list and the adapter must hold matching pages in the same order: NewsFragment,
 * VideoFragment, HelpFragment, ServiceGovFragment, MyFragment.
 */
package com.zaldavia.lyt.fragments;

import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.view.tab.bottom.TabBottomLayoutG;
import com.zaldavia.lyt.view.tab.bottom.BottomTabItem;

import tab.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

public class HomeFragment extends TitleBarFragment<AppActivity> {

    private ViewPager mViewPager;

    /**
     * Filled in initData; each page's position in it is also the position of its bottom tab.
     */
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaldavia.lyt");
        // Sets a static flag on AppApplication each time this view is initialized, where other
        // code can read it.
        AppApplication.mainScreenOpened = true;
        mViewPager = findViewById(R.id.vp_home_pager);
        initTabBottom();
    }

    @Override
    public void initData() {


        // Pages are added in the same order as the tabs built in initTabBottom. Adding or moving a
        // page here without the matching tab change would make a tab open the wrong page.
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        mPagerAdapter.addFragment(NewsFragment.newInstance());
        mPagerAdapter.addFragment(VideoFragment.newInstance());
        mPagerAdapter.addFragment(HelpFragment.newInstance());
        mPagerAdapter.addFragment(ServiceGovFragment.newInstance());
        mPagerAdapter.addFragment(MyFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);

        // 根据传入的 Fragment 类切换到对应页面，找不到时保持默认页面
        int fragmentIndex = mPagerAdapter.getFragmentIndex((Class) getSerializable("index"));
        if (fragmentIndex == -1) {
            return;
        }

        mViewPager.setCurrentItem(fragmentIndex);
    }



    /**
     * 初始化底部换肤栏
     */
    private void initTabBottom() {
        // The bar's layout is cast to the custom tab class so its tab-item, selection and resize
        // methods can be used.
        TabBottomLayoutG mainTabLayoutG = (TabBottomLayoutG) findViewById(R.id.tablayoutg);
        mainTabLayoutG.setTabAlpha(1.0F);
        // 添加tab数据
        List<BottomTabItem> dataList = new ArrayList<>();
        // In gray mode each tab passes one color for both states and, except for the help tab, the
        // same _n drawable twice, so selection changes neither color nor icon. Otherwise each tab
        // gets separate _n and _p drawables and two different colors.
        if (AppConfig.isGrayMode()) {
            BottomTabItem newsTab = new BottomTabItem<>(getString(R.string.home_nav_news), R.drawable.main_bottom_news_n, R.drawable.main_bottom_news_n, null, null, "#555555", "#555555");
            BottomTabItem liveTab = new BottomTabItem<>(getString(R.string.home_nav_video), R.drawable.main_bottom_video_n, R.drawable.main_bottom_video_n, null, null, "#555555", "#555555");
            // The help tab uses a shorter constructor without the two null arguments, and a
            // literal label instead of a string resource.
            BottomTabItem helpTab = new BottomTabItem<>("帮帮", R.drawable.main_bottom_help_gray_2, R.drawable.main_bottom_help_gray_1, "#555555", "#555555");
            BottomTabItem govTab = new BottomTabItem<>(getString(R.string.home_nav_gov), R.drawable.main_bottom_gov_n, R.drawable.main_bottom_gov_n, null, null, "#555555", "#555555");
            BottomTabItem my = new BottomTabItem<>(getString(R.string.home_nav_my), R.drawable.main_bottom_my_n, R.drawable.main_bottom_my_n, null, null, "#555555", "#555555");
            dataList.add(newsTab);
            dataList.add(liveTab);
            dataList.add(helpTab);
            dataList.add(govTab);
            dataList.add(my);
            mainTabLayoutG.setTabItems(dataList);
            // The news tab, position 0, starts selected, matching the pager's initial page.
            mainTabLayoutG.setDefaultSelected(newsTab);
        } else {
            BottomTabItem newsTab = new BottomTabItem<>(getString(R.string.home_nav_news), R.drawable.main_bottom_news_n, R.drawable.main_bottom_news_p, null, null, "#ff656667", "#ffd44949");
            BottomTabItem liveTab = new BottomTabItem<>(getString(R.string.home_nav_video), R.drawable.main_bottom_video_n, R.drawable.main_bottom_video_p, null, null, "#ff656667", "#ffd44949");
            BottomTabItem helpTab = new BottomTabItem<>("帮帮", R.drawable.main_bottom_help_n, R.drawable.main_bottom_help_p, "#ff656667", "#ffd44949");
            BottomTabItem govTab = new BottomTabItem<>(getString(R.string.home_nav_gov), R.drawable.main_bottom_gov_n, R.drawable.main_bottom_gov_p, null, null, "#ff656667", "#ffd44949");
            BottomTabItem my = new BottomTabItem<>(getString(R.string.home_nav_my), R.drawable.main_bottom_my_n, R.drawable.main_bottom_my_p, null, null, "#ff656667", "#ffd44949");
            dataList.add(newsTab);
            dataList.add(liveTab);
            dataList.add(helpTab);
            dataList.add(govTab);
            dataList.add(my);
            mainTabLayoutG.setTabItems(dataList);
            mainTabLayoutG.setDefaultSelected(newsTab);
        }

        // 设置选中事件
        mainTabLayoutG.addTabSelectedChangeListener(new TabSelectListener.TabSelectCallback<BottomTabItem<?>>() {
            // index is the tab's position in dataList, from 0 to 4, and is used unchanged as the
            // pager page. The help tab at position 2 is the one given a 70dp height right after
            // this listener is added.
            @Override
            public void onTabSelectedChange(int index, @Nullable BottomTabItem<?> prevInfo, @NonNull BottomTabItem<?> nextInfo) {
                // 切换到选中的页面
                mViewPager.setCurrentItem(index);
            }
        });

        //设置底部凸起图标大小
        mainTabLayoutG.findTab(dataList.get(2)).resetHeight(display.DisplayUtils.dpToPx(70.0F, getResources()));
    }
}
