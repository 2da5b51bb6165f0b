/*
 * Builds a tabbed subscription screen: it posts to the category endpoint, turns each returned
 * category into an F_subscriptionList fragment that gets the category's name and id, and pages
 * through them in a ViewPager under a horizontally scrolling strip of radio-button tabs. checkcat
 * drives the flow. It shows a progress state, and if the request or the parsing fails it shows an
 * error page that retries checkcat on tap. On success, initFragment builds the fragments, fills
 * the tab strip, attaches or updates the pager adapter, preselects tab 1 and then wires two
 * listeners. These keep the pager and the tabs in step: a page change clicks the matching tab, and
 * a checked tab moves the pager, animates the indicator and scrolls the strip.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zaldavia.lyt.bean.CategoryItem;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.fragments.F_subscriptionList;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;
import com.zaldavia.lyt.utils.GsonParse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends FragmentActivity {

	private int page = 1;
	private View RootView;
	private String keyword;
	private boolean isViewCreated = false;
	private boolean isVisible = false;
	private int lastupdate;
	private SharedPreferences preferences;

	private EditText et_keyword;
	private ImageView backbtn;
	private RelativeLayout refreshing;

	private List<SubscribeEntity> SubscribeList = new ArrayList<SubscribeEntity>();
	private FinalHttp fh = new FinalHttp();

	private LinearLayout showlayout;
	private RelativeLayout refreshlayout;
	private ImageView loadimg;
	private TextView loadtxt;
	private ProgressBar webloadprogressbar;

	// 导航区域
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator;
	private LayoutInflater mInflater;

	private ViewPager mViewPager;
	private MyFragmentPagerAdapter mAdapter;
	private int catver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription);
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		catver = preferences.getInt("catver", 0);
		// Must run before checkcat, which immediately uses refreshlayout, loadimg, loadtxt and
		// webloadprogressbar.
		initview();
		checkcat();

		backbtn = (ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initview() {
		et_keyword = (EditText) findViewById(R.id.ev_search);
		isViewCreated = true;

		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		showlayout = (LinearLayout) findViewById(R.id.showlayout);
		refreshlayout = (RelativeLayout) findViewById(R.id.refreshlayout);
		loadimg = (ImageView) findViewById(R.id.loadimg);
		loadtxt = (TextView) findViewById(R.id.loadtxt);
		webloadprogressbar = (ProgressBar) findViewById(R.id.webloadprogressbar);
	}

	/**
	 * 加载类别
	 */
	private void checkcat() {
		// Progress state: the overlay shows only the spinner, with the error image and text
		// hidden.
		refreshlayout.setVisibility(View.VISIBLE);
		loadimg.setVisibility(View.GONE);
		loadtxt.setVisibility(View.GONE);
		webloadprogressbar.setVisibility(View.VISIBLE);
		String url = "https://api.newsapp.example/app/v2/news/subscribe/cata/";
		// Posts with no parameters; the categories are read from data.rows of the reply.
		fh.post(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject datajson = null;
				try {
					// Malformed JSON goes straight to the error page.
					datajson = new JSONObject(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					showerrorpage();
					return;
				}
				try {
					// A missing "data" or "rows" also leads to the error page. The overlay is
					// hidden only after initFragment returns, so on any JSONException the error
					// page stays up.
					categoryItemList = GsonParse.ParseCategoryItem(datajson.getJSONObject("data").getString("rows"));
					initFragment();
					refreshlayout.setVisibility(View.GONE);

				} catch (JSONException e) {
					e.printStackTrace();
					showerrorpage();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showerrorpage();
			}
		});
	}

	/**
	 * Error state: image and text visible, spinner hidden. Tapping the overlay reruns checkcat,
	 * which switches back to the progress state.
	 */
	private void showerrorpage() {
		refreshlayout.setVisibility(View.VISIBLE);
		loadimg.setVisibility(View.VISIBLE);
		loadtxt.setVisibility(View.VISIBLE);
		webloadprogressbar.setVisibility(View.GONE);

		refreshlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkcat();
			}
		});

	}

	/**
	 * Replaced by each successful category response; its order sets both the tab order and the
	 * page order.
	 */
	private ArrayList<CategoryItem> categoryItemList = new ArrayList<CategoryItem>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Builds one fragment per category, with list index i giving both pager position i and tab id
	 * i. With zero categories, no tabs or pages are built and no tab is preselected.
	 */
	private void initFragment() {
		int count = categoryItemList.size();

		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("text", categoryItemList.get(i).getCatname());
			data.putInt("catid", categoryItemList.get(i).getCatid());
			F_subscriptionList newfragment = new F_subscriptionList();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}

		initView();

		// The adapter is created once; on later calls it is handed the fragment list and refreshed
		// instead of being recreated.
		if (mAdapter == null) {
			mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			mViewPager.setAdapter(mAdapter);
		} else {
			mAdapter.setFragments(fragments);
			mAdapter.notifyDataSetChanged();
		}

		// Only done with at least two categories, because getChildAt(1) is null otherwise. This runs
		// before setListener, so the initial selection neither animates the indicator nor scrolls
		// the strip.
		if (rg_nav_content.getChildCount() > 1) {
			mViewPager.setCurrentItem(1);
			((RadioButton) rg_nav_content.getChildAt(1)).performClick();
		}
		setListener();
	}

	/**
	 * Must run before initNavigationHSV, which inflates the tabs with the mInflater set here.
	 */
	private void initView() {
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

	}

	/**
	 * 初始化HorizontalScrollView(重要)
	 */
	private void initNavigationHSV() {
		// Cleared first so that rebuilding the strip does not add a second set of tabs.
		rg_nav_content.removeAllViews();

		for (int i = 0; i < categoryItemList.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// Each tab's id equals its child index and its page position; onCheckedChanged relies
			// on this when it calls getChildAt(checkedId).
			rb.setId(i);
			rb.setText(categoryItemList.get(i).getCatname());
			// Tab 0 is checked while no change listener is attached yet, so this check triggers no
			// animation or paging.
			if (i == 0) {
				rb.setChecked(true);
			}
			rg_nav_content.addView(rb);

		}
	}

	private void setListener() {

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Guards against a page position with no matching tab, for example when the pager
				// has more pages than the strip has tabs.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// An id with no matching child is ignored.
				if (rg_nav_content.getChildAt(checkedId) != null) {

					// Slides the indicator from the last checked tab's left edge to the new tab's
					// left edge, for example from 0 to 200 px over 100 ms. Fill-after keeps it at
					// the end position.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					// 动画时间
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 动画开始
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);

					// Stored as the starting point of the next animation.
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					// Scrolls so the checked tab sits where tab 2 sits; with fewer than three
					// tabs it scrolls to 0. With 100 px tabs, tab 5 (left 500) minus tab 2 (left 200)
					// scrolls to 300. For tabs 0 and 1 the negative target is clamped to 0 by
					// HorizontalScrollView.
					if (rg_nav_content.getChildAt(2) == null) {
						mHsv.smoothScrollTo(0, 0);
					} else {
						mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft()
								: 0) - ((RadioButton) rg_nav_content.getChildAt(2)).getLeft(), 0);
					}
				}
			}
		});
	}

	/**
	 * Left edge of the last checked tab, in the tab group's coordinates; it starts at 0 for the
	 * first animation.
	 */
	private int currentIndicatorLeft = 0;
	boolean canscoll = false;

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
