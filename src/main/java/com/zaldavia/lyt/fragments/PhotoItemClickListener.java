package com.zaldavia.lyt.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zaldavia.lyt.ssp.ImageSelection;

/** The picture grid: the add cell opens the popup, a picture is taken out of the tip-off (F_Baoliao). */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final F_Baoliao baoliao;

	PhotoItemClickListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		baoliao.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		if (position >= ImageSelection.selectedImages.size()) {
			F_Baoliao.showPopupWindow(baoliao);
		} else {
			ImageSelection.selectedImages.remove(position);
			baoliao.photoAdapter.refresh();
		}
	}
}
