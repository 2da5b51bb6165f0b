/*
 * Closes the thread screen when its back button is tapped.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Closes the thread screen (BbsShowActivity). */
class BackButtonClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	BackButtonClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
