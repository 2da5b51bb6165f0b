/*
 * Hosts the main screen: a ViewPager of five page fragments driven by a BottomNavigationView.
 * initView marks the screen active, inflates the bottom menu and blocks long presses on its items.
 * initData fills the pager and opens the page named by the "index" argument. Taps on the bottom
 * menu go through onNavigationItemSelected, which maps each menu id to the page index given by the
 * order the fragments were added, so the two orders must stay in step.
 */
package com.zaldavia.lyt.fragments;

import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.other.AppApplication;

import config.AppConfig;

public class MainFragment extends TitleBarFragment<AppActivity> implements BottomNavigationView.OnNavigationItemSelectedListener {
    private ViewPager mViewPager;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private BottomNavigationView mBottomNavigationView;
    /**
     * Static, so every instance shares it and other code can read it without a reference to this
     * fragment; the shown code only sets it to true.
     */
    public static boolean isActive = false;


    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_fragment;
    }

    @Override
    public void initView() {

        isActive = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaldavia.lyt");


        // Sets a static app-wide flag on AppApplication recording that the main screen has been
        // opened.
        AppApplication.mainScreenOpened = true;

        mViewPager = findViewById(R.id.vp_home_pager);
        mBottomNavigationView = findViewById(R.id.nav_view);
        {
            // A null tint list shows the menu icons in their own colors instead of tinting them.
            mBottomNavigationView.setItemIconTintList(null);

            // 给每个 Item 取消长按监听
            if (AppConfig.isGrayMode()) {
                // The gray-mode menu is used when AppConfig.isGrayMode returns true. The ids
                // matched in initData and onNavigationItemSelected are looked up in whichever menu
                // is inflated.
                mBottomNavigationView.inflateMenu(R.menu.menu_home_bottom_nav_gray);
            } else {
                mBottomNavigationView.inflateMenu(R.menu.menu_home_bottom_nav);
            }
            mBottomNavigationView.setOnNavigationItemSelectedListener(this);
            Menu menu = mBottomNavigationView.getMenu();
            // Runs after inflateMenu, so the items exist. Each item's view is found by its menu id
            // and given a long-click listener that returns true, which consumes the long press.
            for (int i = 0; i < menu.size(); i++) {
                mBottomNavigationView.findViewById(menu.getItem(i).getItemId()).setOnLongClickListener(view -> true);
            }
        }
    }

    @Override
    public void initData() {
        // The order of the addFragment calls sets the page indexes 0 to 4.
        mPagerAdapter = new FragmentPagerAdapter<>(this);

        //首页、视频、无印、管理、我的
        mPagerAdapter.addFragment(NewsFragment.newInstance());
        mPagerAdapter.addFragment(VideoFragment.newInstance());
        mPagerAdapter.addFragment(LangyahaoFragment.newInstance());
        mPagerAdapter.addFragment(HelpFragment.newInstance());
        mPagerAdapter.addFragment(MyFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);

        // 默认显示第几个 Page
        int showPos = mPagerAdapter.getFragmentIndex(getSerializable("index"));
        // getFragmentIndex gives -1 when the "index" argument names no added fragment. The pager
        // then stays on its default page and the bottom selection is left as it is.
        if (showPos == -1) {
            // 跳转的 Fragment 没有在 FragmentPagerAdapter 集合中，检查下 ShowFragment 传入的参数或者检查下有没有把 Fragment 添加进去
            return;
        }
        mViewPager.setCurrentItem(showPos);
        // Keeps the bottom selection in step with the page. Example: showPos 2 selects home_no,
        // the LangyahaoFragment page.
        switch (showPos) {
            case 0:
                mBottomNavigationView.setSelectedItemId(R.id.menu_news);
                break;
            case 1:
                mBottomNavigationView.setSelectedItemId(R.id.home_video);
                break;
            case 2:
                mBottomNavigationView.setSelectedItemId(R.id.home_no);
                break;
            case 3:
                mBottomNavigationView.setSelectedItemId(R.id.home_help);
                break;
            case 4:
                mBottomNavigationView.setSelectedItemId(R.id.home_my);
                break;
        }
        mViewPager.setCurrentItem(showPos);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true marks the tapped item as selected. An unknown id returns false and leaves
        // both the selection and the page unchanged.
        int itemId = item.getItemId();

        //首页、视频、无印、管理、我的
        if (itemId == R.id.menu_news) {
            mViewPager.setCurrentItem(0);
            return true;
        } else if (itemId == R.id.home_video) {
            mViewPager.setCurrentItem(1);
            return true;
        } else if (itemId == R.id.home_no) {
            mViewPager.setCurrentItem(2);
            return true;
        } else if (itemId == R.id.home_help) {
            mViewPager.setCurrentItem(3);
            return true;
        } else if (itemId == R.id.home_my) {
            mViewPager.setCurrentItem(4);
            return true;
        } else {
            return false;
        }
    }


}
