/*
 * Closes whichever activity it was given when its back button is tapped.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.view.View;

/** Closes the board screen. */
class BbsListBackClickListener implements View.OnClickListener {
	private final Activity activity;

	BbsListBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
