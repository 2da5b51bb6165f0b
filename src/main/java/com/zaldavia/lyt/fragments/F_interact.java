/*
 * Builds a three-tab screen: a horizontally scrolling radio-button strip sits above a ViewPager of
 * child fragments. onCreateView inflates the layout, findviewbyid caches the views, and checkcat
 * fills the label list and calls initFragment. initFragment creates one page per label, builds the
 * buttons through initView, binds the adapter, opens the second tab and only then attaches the
 * listeners. The pager and the radio group keep each other in step: a page change clicks the
 * button of the same index, and a checked button moves the pager, the sliding indicator and the
 * strip. Both listeners rely on each button's id being equal to its index.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class F_interact extends Fragment {
	private View RootView;
	private SharedPreferences preferences;
	private LayoutInflater inflater;
	private LinearLayout mainlayout;


	private EditText et_keyword;
	private ImageView img_search;
	private ImageView img_epaper;

	//关键词搜索
	private int page = 1;
	private String keyword;

	private boolean isViewCreated = false;
	private boolean isVisible = false;
	/**
	 * Category version read from the "userinfo" preferences in onCreateView; it is 0 when nothing
	 * is stored.
	 */
	private int catver;
	private List<SubscribeEntity> SubscribeList = new ArrayList<SubscribeEntity>();

	private FinalHttp fh = new FinalHttp();


	private LinearLayout showlayout;
	private RelativeLayout refreshlayout;
	private RelativeLayout refreshing;
	private ImageView loadimg;
	private TextView loadtxt;
	private ProgressBar webloadprogressbar;

	//顶部标题栏
	private ImageView backbtn;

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
	 * Left edge, in pixels, where the tab indicator now rests. Each check change animates from
	 * here to the new button, then stores that button's left.
	 */
	private int currentIndicatorLeft = 0;
	boolean canscoll = false;

	private int lastupdate;

	private RelativeLayout rlFInteract;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootView = inflater.inflate(R.layout.f_interact, container, false);
		this.inflater = inflater;
		// Private preferences file "userinfo"; only the stored catver is read from it here.
		preferences = getActivity().getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		catver = preferences.getInt("catver", 0);
		findviewbyid();
		checkcat();
		return RootView;
	}


	private void findviewbyid() {
		mainlayout = (LinearLayout) RootView.findViewById(R.id.mainlayout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// Uses the status bar height as the top margin, so the whole layout starts below the
		// status bar.
		lp.setMargins(0, AppApplication.getStatusBarHeight(getActivity()), 0,0);
		mainlayout.setLayoutParams(lp);
		et_keyword = (EditText) RootView.findViewById(R.id.ev_search);
		isViewCreated = true;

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
		// Shows the loading area with only the progress bar, and hides the retry image and text.
		refreshlayout.setVisibility(View.VISIBLE);
		loadimg.setVisibility(View.GONE);
		loadtxt.setVisibility(View.GONE);
		webloadprogressbar.setVisibility(View.VISIBLE);

		// Both lists are cleared first, so a repeated call does not append a second set of tabs
		// and pages.
		categoryItemList.clear();
		fragments.clear();
		categoryItemList.add(0,"活动");
		categoryItemList.add(1,"说说");
		categoryItemList.add(2,"帮问");

		initFragment();
	}
	private void initFragment() {

		int count = categoryItemList.size();
		for (int i = 0; i < count; i++) {
			// Pages are built in label order. Index 1 is a plain F_say, while indexes 0 and 2 both
			// use F_newslist_v2 and differ only in the label text and the catid argument (169 for
			// index 0, 211 for index 2).
			if(i==1) {
				F_say fragment = new F_say();
				fragments.add(fragment);
			}else if(i==2){//帮问
					Bundle data = new Bundle();
					data.putString("text", categoryItemList.get(i));
					data.putInt("catid", 211);
					F_newslist_v2 newfragment = new F_newslist_v2();
					newfragment.setArguments(data);
					fragments.add(newfragment);
			}else if(i==0){//活动
				Bundle data = new Bundle();
				data.putString("text", categoryItemList.get(i));
				data.putInt("catid", 169);
				F_newslist_v2 newfragment = new F_newslist_v2();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}
		}

		// The buttons must exist before the opening click and the listeners, because both look
		// them up by index.
		initView();

		// The first pass creates the adapter on the child fragment manager; a later pass hands it
		// the new list, notifies it and sets it on the pager again.
		if (mAdapter == null) {
			mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
			mViewPager.setAdapter(mAdapter);
		} else {
			mAdapter.setFragments(fragments);
			mAdapter.notifyDataSetChanged();
			mViewPager.setAdapter(mAdapter);
		}
		// Opens on index 1, the F_say page, and checks the matching button.
		mViewPager.setCurrentItem(1);
		((RadioButton) rg_nav_content.getChildAt(1)).performClick();

		// Listeners are attached after the opening selection, so that selection does not go
		// through them.
		setListener();

	}



	private void initView() {
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initNavigationHSV();

	}

	private void initNavigationHSV() {

		// Removes buttons left from an earlier pass before one button per label is inflated.
		rg_nav_content.removeAllViews();


		for (int i = 0; i < categoryItemList.size(); i++) {
			RadioButton rb= (RadioButton)mInflater.inflate(R.layout.nav_radiogroup_item_say, null);
			// The id is the index, so checkedId in onCheckedChanged serves as both the child index
			// and the page number.
			rb.setId(i);
			rb.setText(categoryItemList.get(i));

			// Only the first button starts checked; initFragment then clicks index 1.
			if (i == 0) {
				rb.setChecked(true);
			}

			rg_nav_content.addView(rb);
		}

	}
	private void setListener() {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				// Guards against a page index with no matching button. The click drives
				// onCheckedChanged, which then calls setCurrentItem on the page already shown.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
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
					// Slides the indicator from currentIndicatorLeft to the chosen button's left
					// edge over 100 ms; setFillAfter keeps it at the end position.
					TranslateAnimation animation = new TranslateAnimation(
							currentIndicatorLeft, ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);

					mViewPager.setCurrentItem(checkedId);
					currentIndicatorLeft = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft();
					// For index 2, the target is the chosen button's left minus the third button's
					// left, which gives 0. For indexes 0 and 1, it is 0 minus that left, a
					// negative x. The call needs a third button to exist.
					mHsv.smoothScrollTo((checkedId>1?((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft():0)-((RadioButton)rg_nav_content.getChildAt(2)).getLeft(), 0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Only defers to the superclass; the tabs are not rebuilt on resume.
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


}
