/*
 * Builds a tabbed video screen from four fixed category titles, which become both a row of radio
 * buttons in a horizontal scroll strip and a ViewPager of list fragments. onCreateView inflates
 * the layout and looks up views, then checkcat fills the titles and initFragment builds the
 * fragments, tab buttons, adapter and listeners in that order. Swiping a page clicks the matching
 * radio button, and checking a button moves the indicator, the pager page and the strip. The two
 * stay in step because each button's id equals its index.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;

import java.util.ArrayList;

/**
 * 视频-2
 * 
 */
public class F_video extends Fragment {

	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	private LayoutInflater mInflater;
	private View RootView;
	private RelativeLayout refreshlayout;
	private ImageView loadimg;
	private TextView loadtxt;
	private ProgressBar webloadprogressbar;
	private int lastupdate = 0;

	private ArrayList<String> categoryItemList = new ArrayList<String>();//标题
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Left x offset where the indicator's last animation ended; the next animation starts from
	 * here so the indicator slides from the previous tab.
	 */
	private int currentIndicatorLeft = 0;
	boolean canscoll = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootView = inflater.inflate(R.layout.f_video, container, false);
		findviewbyid();
		checkcat();
		return RootView;
	}

	private void findviewbyid() {
		iv_nav_left = (ImageView) RootView.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) RootView.findViewById(R.id.iv_nav_right);
		rl_nav = (RelativeLayout) RootView.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) RootView.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) RootView.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) RootView.findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) RootView.findViewById(R.id.mViewPager);
		refreshlayout = (RelativeLayout) RootView.findViewById(R.id.refreshlayout);
		loadimg = (ImageView) RootView.findViewById(R.id.loadimg);
		loadtxt = (TextView) RootView.findViewById(R.id.loadtxt);
		webloadprogressbar = (ProgressBar) RootView.findViewById(R.id.webloadprogressbar);
	}

	private void checkcat() {
		// Shows the loading overlay with only the progress bar visible.
		refreshlayout.setVisibility(View.VISIBLE);
		loadimg.setVisibility(View.GONE);
		loadtxt.setVisibility(View.GONE);
		webloadprogressbar.setVisibility(View.VISIBLE);
		// Clears both lists first, so a repeated call rebuilds the tabs and pages instead of
		// appending duplicates.
		categoryItemList.clear();
		fragments.clear();
		// {"推荐","咦视频","直播","慢直播"栏目}
		categoryItemList.add(0, "推荐");
		categoryItemList.add(1, "咦视频");
		categoryItemList.add(2, "直播");
		categoryItemList.add(3, "慢直播");
		initFragment();
	}

	private void initFragment() {
		int count = categoryItemList.size();
		for (int i = 0; i < count; i++) {
			// Defaults used when an index matches none of the branches below: category id 105 and
			// an empty name.
			int c_id = 105;
			String name = "";
			// 0推荐，1咦视频，2直播，3慢直播
			if (i == 4) {
				// 创作
				fragments.add(new F_video_vlog());
			} else {
				if (i == 0) {
					c_id = 105;
					name = "推荐";
				} else if (i == 1) {
					c_id = 394;
					name = "咦视频";
				} else if (i == 2) {
					c_id = 60;
					name = "直播";
				} else if (i == 3) {
					c_id = 395;
					name = "慢直播";
				}
				Bundle data = new Bundle();
				data.putString("text", categoryItemList.get(i));// 标题
				data.putInt("catid", c_id);// 栏目id
				// This second put under "text" replaces the first, so the fragment receives the
				// name; for indexes 0 to 3 both hold the same title.
				data.putString("text", name);// 类名名字
				F_newslist_v2 newfragment = new F_newslist_v2();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}
		}
		// The tab buttons must exist before the current item is set and child 1 is clicked below.
		initView();
		if (mAdapter == null) {
			mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
			mViewPager.setAdapter(mAdapter);
		} else {
			// An existing adapter is reused with the new list and then attached again.
			mAdapter.setFragments(fragments);
			mAdapter.notifyDataSetChanged();
			mViewPager.setAdapter(mAdapter);
		}
		// Opens on the second tab. The check below is posted, so it runs once the tabs are laid out
		// and setListener() has run, and the indicator moves under that tab.
		mViewPager.setCurrentItem(1);
		rg_nav_content.post(() -> rg_nav_content.getChildAt(1).performClick());
		setListener();
	}

	/**
	 * 方法. 初始化
	 */
	private void initView() {
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

	}

	/**
	 * 方法. 初始化导航标签水平滚动的视图.
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < categoryItemList.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item_say,
					null);
			// The id equals the index, for example 0 to 3 here; onCheckedChanged uses the checked
			// id both as a child index and as a pager position.
			rb.setId(i);
			rb.setText(categoryItemList.get(i));
			if (i == 0) {
				// The first tab is checked while no change listener is attached yet, so no
				// indicator animation runs.
				rb.setChecked(true);
			}
			rg_nav_content.addView(rb);// 动态添加到RadioGroup作为子控件
		}
	}

	/**
	 * 方法. 给控件绑定监听器.
	 */
	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Guards against a page position that has no matching tab button.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					// performClick checks the button and fires onCheckedChanged. An already
					// checked button stays checked and fires nothing, which stops a loop with
					// setCurrentItem.
					rg_nav_content.getChildAt(position).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		//将选中的Radio标签和指示器关联
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// The animation only draws the indicator at an offset, so setFillAfter keeps
					// it at the new position instead of snapping back.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100L);
					animation.setFillAfter(true);
					//执行位移动画
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);//ViewPager 显示选中标签页面的内容
					// Stored for the next animation. For ids above 1 the strip scrolls so the
					// checked tab sits where the third tab would be: with child 2 at left 200 and
					// child 3 at left 300, checking 3 scrolls to 100. For ids 0 and 1 the negative
					// target is clamped to 0.
					currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
					//HorizontalScrollView移动到当前位置
					mHsv.smoothScrollTo(
							((checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getLeft() : 0))
									- rg_nav_content.getChildAt(2).getLeft(),0);
				}
			}
		});

	}
}
