package com.zaldavia.lyt.fragments;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.ssp.ImageSelection;

/** The popup's camera button: takes a picture for the tip-off while fewer than 6 are chosen (F_Baoliao). */
class CameraClickListener implements View.OnClickListener {
	private final F_Baoliao baoliao;

	CameraClickListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onClick(View v) {
		baoliao.popupWindow.dismiss();
		if (ImageSelection.remaining() > 0) {
			baoliao.openCamera();
		} else {
			Toast.makeText(baoliao.getActivity(), "最多选择" + ImageSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
		}
	}
}
