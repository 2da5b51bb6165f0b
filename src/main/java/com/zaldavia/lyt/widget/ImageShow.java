/*
 * Full-screen image gallery that reads a list of image strings, a current image and a title from
 * the launching Intent. It pages through the images with one EnlargeFragment per entry. onCreate
 * finds the start index, wires the back button and title, installs the pager adapter and sets a
 * "n/total" counter. The page listener updates that counter and resets zoom on each newly selected
 * page.
 */
package com.zaldavia.lyt.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.fragments.EnlargeFragment;

import java.util.ArrayList;

public class ImageShow extends FragmentActivity{
	private ArrayList<String> images=new ArrayList<>();
	private String cimg;
	/**
	 * Index of the image to open first; stays 0 when no entry matches cimg.
	 */
	private int currentIndex;
	private TextView indicate;
	private ViewPager viewPager;
	/**
	 * Last selected page, starting at 0, so reselecting page 0 first does not trigger a zoom
	 * reset.
	 */
	private int lastPositon;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgshow);
		images=getIntent().getStringArrayListExtra("imgs");
		cimg=getIntent().getStringExtra("cimg");
		// No break, so with duplicates the last match wins: for [a, b, a] with cimg a, the start
		// index is 2.
		for(int i=0;i<images.size();i++){
			if(images.get(i).equals(cimg)){
				currentIndex=i;
			}
		}
		ImageView backbtn=(ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageShow.this.finish();
			}
		});
		viewPager=(ViewPager)findViewById(R.id.viewpager);
		indicate=(TextView)findViewById(R.id.indicate);
		TextView title=(TextView)findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		// One-based counter, so opening index 2 of 5 images shows "3/5".
		String t=(currentIndex+1)+"/"+images.size();
		indicate.setText(t);
		viewPager.setAdapter(fragmentPagerAdp);
		// Set after the adapter is attached, so the pager has pages to jump to.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// reset the zoom of the page that has just been shown
				if(position!=lastPositon){
					// Finds the page view whose tag equals the image string at that position, so
					// each image string must tag its own page.
					ZoomableImageView zivLast=(ZoomableImageView)viewPager.findViewWithTag(images.get(position));
					zivLast.resetZoom();
					lastPositon=position;
				}
				String t=(position+1)+"/"+images.size();
				indicate.setText(t);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		ImmersionBar.with(this)
				.keyboardEnable(true)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.white)
				.statusBarDarkFont(true)
				.navigationBarDarkIcon(true)
				.navigationBarColor(R.color.white)
				.init();
	}
	/**
	 * Field initializer runs before onCreate, but getCount and getItem read images only when
	 * called, so they see the list loaded from the Intent.
	 */
	private FragmentStatePagerAdapter fragmentPagerAdp=new FragmentStatePagerAdapter(getSupportFragmentManager()) {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Fragment getItem(int position) {
			return EnlargeFragment.newInstance(images.get(position));
		}
	};
}
