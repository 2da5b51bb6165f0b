/*
 * Serves the merchants banner: it loads each picture through the shared ImageLoader and, on a tap,
 * looks up the item in the fragment's first entity and opens its article. open is static, so other
 * code in the package can open a banner item the same way.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.myview.ImageCycleListener;

/**
 * The banner of the merchants list: loads its pictures and opens a tapped item's article.
 */
class AdItemListener implements ImageCycleListener {

	private final F_ShangJia fragment;

	AdItemListener(F_ShangJia fragment) {
		this.fragment = fragment;
	}

	@Override
	public void displayImage(String imageURL, ImageView imageView) {
		// Every banner picture uses the same display options from MyConstants.
		ImageLoader.getInstance().displayImage(imageURL, imageView, MyConstants.Config.IM_IMAGE_OPTIONS);
	}

	@Override
	public void onImageClick(int position, View imageView) {
		// Only the first entity's thumb list feeds the banner; a tap before any data arrives, or
		// one past the list's end, does nothing.
		if (fragment.entities.isEmpty() || position >= fragment.entities.get(0).getThumb().size()) {
			return;
		}
		open(fragment.getActivity(), fragment.entities.get(0).getThumb().get(position));
	}

	/** Opens a banner item's article page (NewsShowActivity with newsid, title and url). */
	static void open(Context context, News_Entity.thumb item) {
		// getActivity() returns null once the fragment is detached, so a late tap starts nothing.
		if (context == null) {
			return;
		}
		// The article page reads these four extras by name, so the keys must match what
		// NewsShowActivity expects.
		Intent intent = new Intent(context, NewsShowActivity.class);
		intent.putExtra("newsid", item.getId());
		intent.putExtra("catid", item.getCatid());
		intent.putExtra("title", item.getTitle());
		intent.putExtra("url", item.getUrl());
		context.startActivity(intent);
	}
}
