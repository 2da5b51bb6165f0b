/*
 * Connects the events banner to the image loader and to article opening. Banner positions are
 * taken as indexes into the thumb list of the first entry in F_HuoDong.entities.
 */
package com.zaldavia.lyt.fragments;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.myview.ImageCycleListener;

/**
 * The banner of the events list: loads its pictures and opens a tapped item's article.
 */
class HuoDongAdListener implements ImageCycleListener {

	private final F_HuoDong fragment;

	HuoDongAdListener(F_HuoDong fragment) {
		this.fragment = fragment;
	}

	@Override
	public void displayImage(String imageURL, ImageView imageView) {
		ImageLoader.getInstance().displayImage(imageURL, imageView, MyConstants.Config.IM_IMAGE_OPTIONS);
	}

	@Override
	public void onImageClick(int position, View imageView) {
		// Nothing happens when there are no entries yet or the position is past the end of the
		// thumb list. For example, with 3 thumbs, position 3 returns here.
		if (fragment.entities.isEmpty() || position >= fragment.entities.get(0).getThumb().size()) {
			return;
		}
		AdItemListener.open(fragment.getActivity(), fragment.entities.get(0).getThumb().get(position));
	}
}
