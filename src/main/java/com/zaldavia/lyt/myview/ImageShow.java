/*
 * Full-screen image viewer that pages through a list of image strings passed in the Intent,
 * opening at the one matching "cimg" and showing a "position/total" indicator. Each page is an
 * EnlargeFragment, and on a page change the newly selected page's zoomable image is reset.
 */
package com.zaldavia.lyt.myview;

import com.zaldavia.lyt.widget.ZoomableImageView;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.EnlargeFragment;

import java.util.ArrayList;

public class ImageShow extends FragmentActivity {

	private String cimg;
	private int currentIndex;
	private ViewPager viewPager;
	private ArrayList<String> images = new ArrayList<String>();
	private TextView indicate;
	private int lastPositon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgshow);

		images = getIntent().getStringArrayListExtra("imgs");
		cimg = getIntent().getStringExtra("cimg");
		// If cimg occurs more than once the last match wins; if it is absent, currentIndex stays
		// 0.
		for (int i = 0; i < images.size(); i++) {
			if (images.get(i).equals(cimg)) {
				currentIndex = i;
			}
		}

		ImageView iv = (ImageView) findViewById(R.id.backbtn);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicate = (TextView) findViewById(R.id.indicate);

		TextView title = (TextView) findViewById(R.id.title);
		String t = getIntent().getStringExtra("title");

		title.setText(t);

		String s = (currentIndex + 1) + "/" + images.size();

		indicate.setText(s);

		viewPager.setAdapter(fragmentPagerAdp);
		// Jumps without animation; lastPositon starts here so the initial page is not reset.
		viewPager.setCurrentItem(currentIndex, false);
		lastPositon = currentIndex;

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				if (index != lastPositon) {
					// Finds the selected page's view by its tag, which is the image string itself.
					ZoomableImageView img = (ZoomableImageView) viewPager
							.findViewWithTag(images.get(index));

					img.resetImage();

					lastPositon = index;
				}

				// Example: index 2 of 5 images shows "3/5".
				String s = (index + 1) + "/" + images.size();
				indicate.setText(s);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		ImmersionBar.with(this).keyboardEnable(true).
				fitsSystemWindows(true).
				statusBarColor(R.color.white). //状态栏颜色
				statusBarDarkFont(true).      //状态栏字体是深色，不写默认为亮色
				navigationBarDarkIcon(true).  //导航栏图标是深色，不写默认为亮色
				navigationBarColor(R.color.white). //导航栏颜色
				init();
	}

	/**
	 * Built when the activity is constructed, but it reads the images field on each call, so it
	 * sees the list set in onCreate.
	 */
	private FragmentStatePagerAdapter fragmentPagerAdp = new FragmentStatePagerAdapter(
			getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return EnlargeFragment.newInstance(images.get(arg0));
		}
	};
}
