/*
 * Closes the popup, then either opens AlbumActivity or shows a toast with the limit
 * ImageSelection.MAX. The album is opened only while ImageSelection still has room for another
 * picture.
 */
package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.ssp.AlbumActivity;
import com.zaldavia.lyt.ssp.ImageSelection;

/** The popup's album button: opens the album, whose choice comes back through ImageSelection (F_Baoliao). */
class PhotoClickListener implements View.OnClickListener {
	private final F_Baoliao baoliao;

	PhotoClickListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onClick(View v) {
		// The popup is dismissed before the check, so it closes in both cases.
		baoliao.popupWindow.dismiss();
		if (ImageSelection.remaining() > 0) {
			baoliao.startActivity(new Intent(baoliao.getActivity(), AlbumActivity.class));
		} else {
			Toast.makeText(baoliao.getActivity(), "最多选择" + ImageSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
		}
	}
}
