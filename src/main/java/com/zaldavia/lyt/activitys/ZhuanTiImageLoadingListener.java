/*
 * Fades a special's header picture in over 500 ms once the image loader reports that loading has
 * finished.
 */
package com.zaldavia.lyt.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fades a CMS special's header image in once it has loaded.
 */
class ZhuanTiImageLoadingListener extends SimpleImageLoadingListener {

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Nothing animates when the load gave no bitmap or the target is not an ImageView.
		if (loadedImage != null && view instanceof ImageView) {
			FadeInBitmapDisplayer.animate((ImageView) view, 500);
		}
	}
}
