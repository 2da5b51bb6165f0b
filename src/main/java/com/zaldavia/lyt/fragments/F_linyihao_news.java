/*
 * Builds a two-tab news screen: a radio-button tab bar inside a horizontal scroll view, above a
 * ViewPager. onCreateView finds the views, then checkcat sets the category labels. initFragment
 * then builds one child fragment per label, and initView inflates one radio button per label.
 * setListener ties the two together. The label order, the page order and the radio button ids all
 * use the same index, so a checked id can also serve as a pager position.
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

import com.gyf.immersionbar.components.ImmersionFragment;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;

import java.util.ArrayList;

public class F_linyihao_news extends ImmersionFragment{
	private ImageView loadimg;
	private TextView loadtxt;
	private ProgressBar webloadprogressbar;
	private RelativeLayout refreshlayout;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ImageView iv_nav_indicator;
	private RelativeLayout rl_nav;
	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	private SyncHorizontalScrollView mHsv;
	private LayoutInflater mInflater;
	private View RootView;
	/**
	 * Position in this list equals the pager position and the radio button id of that tab.
	 */
	private ArrayList<String> categoryItemList = new ArrayList<String>();//儲存導航欄的項目
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Left edge in pixels of the tab the indicator last moved to, used as the start point of the
	 * next indicator animation.
	 */
	private int currentIndicatorLeft = 0;
	private ImageView img_linyihao_dingyue_add;
	boolean canscoll=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootView = inflater.inflate(R.layout.f_linyihao_news, container, false);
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
		
		refreshlayout=(RelativeLayout) RootView.findViewById(R.id.refreshlayout);
	    loadimg=(ImageView) RootView.findViewById(R.id.loadimg);
	    loadtxt=(TextView) RootView.findViewById(R.id.loadtxt);
	    webloadprogressbar=(ProgressBar)RootView.findViewById(R.id.webloadprogressbar);
	}
	/**
	 * Shows the loading layout with only its progress bar, then sets the two fixed labels. The
	 * labels must be in place before initFragment, because it sizes both the pages and the tabs
	 * from this list.
	 */
	private void checkcat() {
		refreshlayout.setVisibility(View.VISIBLE);
	    loadimg.setVisibility(View.GONE);
	    loadtxt.setVisibility(View.GONE);
	    webloadprogressbar.setVisibility(View.VISIBLE);
		categoryItemList.clear();
		categoryItemList.add(0, "订阅");
		categoryItemList.add(1, "推荐");
		initFragment();
	}

	private void initFragment() {
		fragments.clear();//先清空缓存
		int count =categoryItemList.size();
		for (int i = 0; i < count; i++) {
			// Index 0 gets the subscription list fragment and every later index gets a
			// recommendation fragment, so with two labels the pager holds one of each.
			if (i == 0) {
				fragments.add(new F_linyihao_news_my());
			}
			else {
				fragments.add(new F_linyihao_news_recommend());
			}
		}
		// Must run before the selection below, because the radio buttons it adds are what
		// getChildAt(curIndex) looks up.
		initView();
		mAdapter = null;
		if (mAdapter == null) {
			mAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
			mViewPager.setAdapter(mAdapter);
		} else {
			mAdapter.setFragments(fragments);
			mAdapter.notifyDataSetChanged();
		}
	    // The config value counts tabs from 1. For example, 2 gives index 1, and 0 or less falls
	    // back to the first tab.
	    int curIndex = MyConstants.Config.currentLinyihaonewstab - 1;
	    if (curIndex < 0) {
	    	curIndex = 0;
		}
		mViewPager.setCurrentItem(curIndex);
		// The listeners are attached only afterwards in setListener, so this first click checks
		// the tab without running the indicator animation or the scroll.
		rg_nav_content.getChildAt(curIndex).performClick();
		setListener();
	}
	private void initView() {
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, getActivity());
		mInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
	}
	
	/**
	 * Removing the old buttons first keeps a second call from adding duplicate tabs.
	 */
	private void initNavigationHSV() {
		rg_nav_content.removeAllViews();
		for (int i = 0; i < categoryItemList.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item_say, null);
			// The id equals the list index, so the checkedId received in onCheckedChanged is also
			// the child index and the pager position.
			rb.setId(i);
			rb.setText(categoryItemList.get(i));
			if(i==0){
	        	 rb.setChecked(true);
	         }
			rg_nav_content.addView(rb);
		}	
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps the tab bar in step with swipes. The child count check skips any position that
			// has no tab.
			public void onPageSelected(int position) {
				if(rg_nav_content!=null&&rg_nav_content.getChildCount()>position){
					rg_nav_content.getChildAt(position).performClick();
				}
			}
		});
		
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(rg_nav_content.getChildAt(checkedId)!=null){
					// Slides the indicator from its last left edge to the checked tab's left edge
					// over 100 ms, for example from 0 to 120 px when the new tab's left is 120.
					// fillAfter keeps the indicator drawn at the end point, since the animation
					// does not move the view itself.
					TranslateAnimation animation = new TranslateAnimation(
			    			currentIndicatorLeft,
			    			rg_nav_content.getChildAt(checkedId).getLeft(),
		            		0f,
		            		0f
		            );
		            animation.setInterpolator(new LinearInterpolator());
		            animation.setDuration(100);
		            animation.setFillAfter(true);
		            
		                //執行位移動畫
		            iv_nav_indicator.startAnimation(animation);  //ImageView iv_nav_indicator
		            mViewPager.setCurrentItem(checkedId);  //ViewPager 页面切換
		            // Set after the animation is built, so it holds the start point for the next
		            // change.
		            currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
		            // The target is the checked tab's left minus the second tab's left for ids
		            // above 1, and otherwise 0 minus the second tab's left. This needs at least
		            // two tabs, and with the two fixed labels only the second case occurs.
		            mHsv.smoothScrollTo(
	            		(checkedId>1?
	            			rg_nav_content.getChildAt(checkedId).getLeft()
	            			:0)-rg_nav_content.getChildAt(1).getLeft(), 0);
				}

			}
		});
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	    }
	 @Override
		public void onPause() {
			super.onPause();
		}
	 @Override
	        public void initImmersionBar() {

	        }

}
