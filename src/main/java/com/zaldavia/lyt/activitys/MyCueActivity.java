/*
 * Hosts three pages (posts, favorites and comments) in a ViewPager tied to a TabLayout, and shows
 * the selected tab's text in bold. A tab listener sets bold on select and clears it on unselect,
 * and the first tab is styled by hand after setup.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.fragments.MyCommentsFragment;
import com.zaldavia.lyt.fragments.MyFavoritesFragment;
import com.zaldavia.lyt.fragments.MyPostsFragment;

public class MyCueActivity extends AppActivity{

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    /**
     * Reaches the tab's view as the child at the tab's position inside the TabLayout's first
     * child. If the layout does not match that shape, tabView is null and nothing changes. Each
     * TextView directly inside the tab view has fake bold set or cleared and is then redrawn.
     */
    private void updateTabTextStyle(TabLayout.Tab tab, boolean selected) {
        if (tab == null) {
            return;
        }
        View tabView = mTabLayout.getChildCount() > 0 && mTabLayout.getChildAt(0) instanceof ViewGroup
                ? ((ViewGroup) mTabLayout.getChildAt(0)).getChildCount() > tab.getPosition()
                ? ((ViewGroup) mTabLayout.getChildAt(0)).getChildAt(tab.getPosition()) : null : null;

        if (tabView instanceof ViewGroup) {
            ViewGroup tabViewGroup = (ViewGroup) tabView;
            for (int i = 0; i < tabViewGroup.getChildCount(); i++) {
                View child = tabViewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    TextView textView = (TextView) child;
                    textView.getPaint().setFakeBoldText(selected);
                    textView.invalidate();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mycue_activity;
    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);

        // 初始化 ViewPager
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Pages appear in the order they are added here.
        mPagerAdapter.addFragment(MyPostsFragment.newInstance(), "发帖");
        mPagerAdapter.addFragment(MyFavoritesFragment.newInstance(), "收藏");
        mPagerAdapter.addFragment(MyCommentsFragment.newInstance(), "评论");
        mViewPager.setAdapter(mPagerAdapter);

        // 将 TabLayout 和 ViewPager 进行关联
        mTabLayout.setupWithViewPager(mViewPager);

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
                // Do nothing
            }
        });
        // The listener is attached after setupWithViewPager, so the first tab's initial selection
        // never reaches it and is styled here instead.
        if (mTabLayout.getTabCount() > 0) {
            updateTabTextStyle(mTabLayout.getTabAt(0), true);
        }
    }

    @Override
    public void initData() {

    }

}
