/*
 * Dismisses the fragment's picture popup and does nothing else.
 */
package com.zaldavia.lyt.fragments;

import android.view.View;

/** Closes the picture popup (F_Baoliao). */
class CancelClickListener implements View.OnClickListener {
	private final F_Baoliao baoliao;

	CancelClickListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onClick(View v) {
		baoliao.popupWindow.dismiss();
	}
}
