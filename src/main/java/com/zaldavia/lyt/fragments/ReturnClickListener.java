/*
 * Resets the tip-off form after a successful post. It empties the four text fields, reinitialises
 * the form, refreshes the picture grid, and shows the form again instead of the thank-you view.
 */
package com.zaldavia.lyt.fragments;

import android.view.View;

/** "Another tip-off": an empty form again (F_Baoliao). */
class ReturnClickListener implements View.OnClickListener {
	private final F_Baoliao baoliao;

	ReturnClickListener(F_Baoliao baoliao) {
		this.baoliao = baoliao;
	}

	@Override
	public void onClick(View v) {
		baoliao.nameInput.setText("");
		baoliao.telInput.setText("");
		baoliao.topicInput.setText("");
		baoliao.contentInput.setText("");
		baoliao.initForm();
		// The refresh makes the grid show the current ImageSelection, which was already emptied
		// when the post succeeded.
		baoliao.photoAdapter.refresh();
		baoliao.successLayout.setVisibility(View.GONE);
		baoliao.mainLayout.setVisibility(View.VISIBLE);
	}
}
