/*
 * Builds a two-tab subscription screen: a radio-button strip over a ViewPager that holds an
 * F_linyihao_dingyue_more page and an F_linyihao_dingyue_my page. onCreateView caches the views,
 * then checkcat sets the two labels and calls initFragment. initFragment creates the pages, builds
 * the buttons, binds the adapter, selects the tab named by
 * MyConstants.Config.currentLinyihaodingyuetab and attaches the listeners. Page changes click the
 * button of the same index, and checked buttons move the pager, indicator and strip; each button's
 * id equals its index.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.components.ImmersionFragment;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;

import java.util.ArrayList;

public class F_linyihao_dingyue extends ImmersionFragment {
	private View RootView;
	private RelativeLayout refreshlayout;
	private LinearLayout showlayout;
	private ImageView loadimg;
	private TextView loadtxt;
	private ProgressBar webloadprogressbar;

	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ImageView iv_nav_indicator;

	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	private LayoutInflater mInflater;

	private ArrayList<String> categoryItemList = new ArrayList<>();
	private ArrayList<Fragment> fragments = new ArrayList<>();

	/**
	 * Left edge, in pixels, where the indicator now sits; its next slide animation starts from
	 * here.
	 */
	private int currentIndicatorLeft = 0;
	boolean canscoll = false;

	/**
	 * The two page instances, held in these fields as well as in fragments. Each initFragment call
	 * replaces them with new instances.
	 */
	private F_linyihao_dingyue_more fragmentlinyihao_more;
	private F_linyihao_dingyue_my fragmentlinyihao_my;

	/**
	 * Required by ImmersionFragment. It is left empty, so this fragment applies no immersion bar
	 * settings of its own.
	 */
	@Override
	public void initImmersionBar() {

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootView = inflater.inflate(R.layout.f_linyihao_dingyue, container, false);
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


		showlayout = (LinearLayout) RootView.findViewById(R.id.showlayout);
		refreshlayout = (RelativeLayout) RootView.findViewById(R.id.refreshlayout);
		loadimg = (ImageView) RootView.findViewById(R.id.loadimg);
		loadtxt = (TextView) RootView.findViewById(R.id.loadtxt);
		webloadprogressbar = (ProgressBar) RootView.findViewById(R.id.webloadprogressbar);

	}

	private void checkcat() {
		// Shows the loading area with only the progress bar visible.
		refreshlayout.setVisibility(View.VISIBLE);
		loadimg.setVisibility(View.GONE);
		loadtxt.setVisibility(View.GONE);
		webloadprogressbar.setVisibility(View.VISIBLE);

		// Cleared first, so a repeated call does not stack extra labels or pages.
		categoryItemList.clear();
		fragments.clear();
		categoryItemList.add(0,"订阅更多");
		categoryItemList.add(1,"我的订阅");
		initFragment();
	}
	private void initFragment() {

		int count = categoryItemList.size();
		fragmentlinyihao_more = new F_linyihao_dingyue_more();
		fragmentlinyihao_my = new F_linyihao_dingyue_my();
		// Index 0 gets the "more" page and every other index gets the "my" page; with two labels
		// that is one of each.
		for (int i = 0; i < count; i++) {
			if (i == 0)
				fragments.add(fragmentlinyihao_more);
			else
				fragments.add(fragmentlinyihao_my);

		}

		// Buttons are built before the adapter and the opening click, because both index into
		// them.
		initView();

		if (mAdapter == null) {
			mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
			mViewPager.setAdapter(mAdapter);
		} else {
			mAdapter.setFragments(fragments);
			mAdapter.notifyDataSetChanged();
			mViewPager.setAdapter(mAdapter);
		}
		// The config value is 1-based. Subtracting one and raising anything below 0 to 0 maps 0
		// and 1 to tab 0, and 2 to tab 1.
		int curIndex = MyConstants.Config.currentLinyihaodingyuetab-1;
		curIndex = curIndex<0?0:curIndex;

		mViewPager.setCurrentItem(curIndex);
		// This click is posted, so it runs once the tabs are laid out and setListener has run, and
		// the indicator moves under the opening tab.
		rg_nav_content.post(rg_nav_content.getChildAt(curIndex)::performClick);

		setListener();

	}



	private void initView() {
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initNavigationHSV();

	}

	private void initNavigationHSV() {

		// Drops buttons left from an earlier pass.
		rg_nav_content.removeAllViews();


		for (int i = 0; i < categoryItemList.size(); i++) {
			RadioButton rb= (RadioButton)mInflater.inflate(R.layout.nav_radiogroup_item_say, null);
			// The id equals the index, so onCheckedChanged can treat checkedId as both the child
			// index and the page number.
			rb.setId(i);
			rb.setText(categoryItemList.get(i));

			if (i == 0) {
				rb.setChecked(true);
			}

			rg_nav_content.addView(rb);
		}

	}
	private void setListener() {

		// A page change clicks the button of the same index, whose check handler then sets the
		// pager to the page it already shows.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				// Skips a page index that has no matching button.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					rg_nav_content.getChildAt(position).performClick();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Slides the indicator from its last left edge to the chosen button's left
					// over 100 ms; setFillAfter holds it there.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);

					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
					// With two tabs, checkedId is never above 1, so the target is always 0 minus
					// the second button's left. For a left of 200 px, that is -200 for either tab.
					mHsv.smoothScrollTo((checkedId>1?rg_nav_content.getChildAt(checkedId).getLeft():0)-rg_nav_content.getChildAt(1).getLeft(), 0);

				}
			}
		});
	}
	@Override
	public void onResume() {
		// Only defers to the superclass.
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
