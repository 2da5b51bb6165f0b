/*
 * Shows the user's own posts, comments and saved items as three tabs over a pager. onCreate runs
 * the setup in a fixed order: findviewbyid binds the views, checkcat fills the tab labels, and
 * initFragment builds the fragments, the radio-button tab bar, the adapter and the listeners.
 * Swiping the pager is turned off, so the radio group drives page changes. Each button's id equals
 * its index, which lets the checked id serve as the tab index, the page index and the child index
 * at once.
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
import android.view.Window;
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

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.fragments.F_comment_my;
import com.zaldavia.lyt.fragments.F_postlist_my;
import com.zaldavia.lyt.fragments.F_store_my;
import com.zaldavia.lyt.widget.CustomViewPager;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class MySayActivity extends FragmentActivity {

	private EditText et_keyword;


	private int lastupdate;
	private int catver;
	private SharedPreferences preferences;
	private RelativeLayout refreshing;
	private RelativeLayout refreshlayout;
	private ImageView loadimg;
	private TextView loadtxt;
	private ProgressBar webloadprogressbar;
	private LinearLayout showlayout;




	private int page = 1;
	private LayoutInflater mInflater;
	private LayoutInflater inflater;


	private boolean isViewCreated = false;

	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private ImageView iv_nav_indicator;
	private CustomViewPager mViewPager;

	private MyFragmentPagerAdapter mAdapter;

	private List<SubscribeEntity> SubscribeList = new ArrayList<>();

	private FinalHttp fh = new FinalHttp();

	// 当前指示器的X轴起点
	private int currentIndicatorLeft = 0;
	private boolean isVisible = false;


	private ArrayList<String> categoryItemList = new ArrayList<String>();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView backbtn;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mysay);
		findviewbyid();
		checkcat();
		backbtn = (ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						MySayActivity.this.finish();
                    }
                });

		// Configured after the content view exists: white status and navigation bars with dark
		// icons, with the layout kept clear of the status bar.
		ImmersionBar.with(this)
				.keyboardEnable(true)
				.fitsSystemWindows(true)  //解决布局与状态栏重叠问题（隐藏标题栏，全屏，全透明）
				.statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
				.statusBarDarkFont(true)
				.navigationBarDarkIcon(true)
				.navigationBarColor(R.color.white)
				.init();  //必须调用方可应用以上所配置的参数

	}


	private void findviewbyid() {
		et_keyword = (EditText) findViewById(R.id.ev_search);// 输入关键字
		isViewCreated = true;// 准备好了创建页面

		// 从xml中获取到view
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		mViewPager = (CustomViewPager) findViewById(R.id.mViewPager);

		mViewPager.setScanScroll(false);//禁止ViewPager滑动
		showlayout = (LinearLayout) findViewById(R.id.showlayout);
		refreshlayout = (RelativeLayout) findViewById(R.id.refreshlayout);
		loadimg = (ImageView) findViewById(R.id.loadimg);
		loadtxt = (TextView) findViewById(R.id.loadtxt);
		webloadprogressbar = (ProgressBar) findViewById(R.id.webloadprogressbar);

	}

	private void checkcat() {
		// Shows the loading area with only the progress bar visible.
		refreshlayout.setVisibility(View.VISIBLE);
		loadimg.setVisibility(View.GONE);
		loadtxt.setVisibility(View.GONE);
		webloadprogressbar.setVisibility(View.VISIBLE);
		// The label index decides which fragment initFragment creates: 0 posts, 1 comments, 2
		// saved.
		categoryItemList.add(0,"发帖");
		categoryItemList.add(1,"评论");
		categoryItemList.add(2,"收藏");

		// Depends on findviewbyid having run first, since the pager, radio group and scroll view
		// are used from here on.
		initFragment();


	}

	private void initFragment() {

		// 创建每一页的界面放入list中
		int count = categoryItemList.size();

		// Only indices 0 to 2 create a fragment, so a fourth label would get a tab button but no
		// page.
		for (int x = 0; x < count; x++) {

			if (x == 0) {
				F_postlist_my f_postlist_my = new F_postlist_my();
				fragments.add(f_postlist_my);
			} else if(x == 1){
				F_comment_my f_comment_my = new F_comment_my();
				fragments.add(f_comment_my);
			}else if (x==2){
				F_store_my f_store_my = new F_store_my();
				fragments.add(f_store_my);
			}

		}


			initView();
			// On the first call the adapter is created; if one already exists, the same list is
			// handed to it and it is told to refresh.
			if (mAdapter == null) {
				mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
				mViewPager.setAdapter(mAdapter);

			} else {
				mAdapter.setFragments(fragments);
				mAdapter.notifyDataSetChanged();

			}
			mViewPager.setCurrentItem(0);
			setListener();



	}



	private void initView() {
		// Must run before the buttons are built, as its own comment says.
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);// 必须设置！



		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();// 顶部导航
	}

	private void initNavigationHSV() {
		// Clearing first keeps repeated calls from adding the buttons twice.
		rg_nav_content.removeAllViews();// 清除所有RadioButton
		RadioButton rb;
		for (int i = 0; i < categoryItemList.size(); i++) {
			rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// Setting the id to the index makes checkedId in onCheckedChanged equal the page
			// position.
			rb.setId(i);// 设置ID
			rb.setText(categoryItemList.get(i));// 设置按钮文字
			if (i == 0) {
				rb.setChecked(true);// 设置默认选择项
			}
			rg_nav_content.addView(rb);
		}
	}



	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Guards against a page position with no matching button.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					RadioButton rb = (RadioButton) rg_nav_content.getChildAt(position);

					// Clicking checks the button, which fires onCheckedChanged and so moves the
					// indicator through the same path as a tap.
					rb.performClick();// 模拟一次按钮点击

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The guard relies on ids and child indices matching; a checked id outside the
				// children is ignored.
				if (MySayActivity.this.rg_nav_content.getChildAt(checkedId) != null) {
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
							(rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);

					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					// Keeps the indicator drawn at the end position, because a TranslateAnimation
					// does not move the view's real layout.
					animation.setFillAfter(true);



					iv_nav_indicator.startAnimation(animation);

					mViewPager.setCurrentItem(checkedId);
					// Saved so the next animation starts from where this one ended.
					currentIndicatorLeft = (rg_nav_content.getChildAt(checkedId)).getLeft();

					// Target x is the chosen button's left for ids above 1, otherwise 0, minus the
					// third button's left. With lefts 0, 200 and 400, tab 1 gives 0 − 400 = −400
					// and tab 2 gives 400 − 400 = 0. This needs at least three buttons.
					mHsv.smoothScrollTo(
							(checkedId > 1 ? (rg_nav_content.getChildAt(checkedId)).getLeft() : 0)
									- (rg_nav_content.getChildAt(2)).getLeft(),
							0);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
