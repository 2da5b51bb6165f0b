/*
 * Adjusts how ImageViews are drawn. One method greys an image when the app-wide GRAY_STYLE flag is
 * 1; the other gives a view a given or screen width and a height in proportion to it.
 */
package com.zaldavia.lyt.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldavia.lyt.other.AppApplication;

/**
 * @Description 图片自动显示比例工具类
 */
public class ImageUtil {
	public static void GRAY(ImageView img) {
		// Any other flag value leaves the view's current color filter as it is, so this call never
		// removes an earlier greying.
		if (AppApplication.GRAY_STYLE == 1) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation(0f);
			ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(
					cm);
			img.setColorFilter(grayColorFilter);
		}
	}

	/**
	 * 自动调整图片显示比例，无需设置ImageView任何自身参数
	 * 
	 * @param context
	 * @param view
	 * @param imageViewWidth
	 *            显示框宽度,小于1时，默认是屏幕宽度
	 * @param x
	 *            控件内容显示比例,根据 height = imageViewWidth * x 来确定显示比例
	 */
	public static void autoSizeImageViewHeight(Context context,
			ImageView view, int imageViewWidth, float x) {
		if (context == null || view == null)
			return;
		if (imageViewWidth < 1)
			imageViewWidth = context.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = imageViewWidth;
		// Example: a width of 0 falls back to the screen width, say 1080, and x = 0.75 gives a
		// height of 810. The maximum height is then capped at 5400.
		lp.height = Math.round(imageViewWidth * x); // 比例
		view.setLayoutParams(lp);
		view.setMaxWidth(imageViewWidth);
		view.setMaxHeight(imageViewWidth * 5);
	}
}
