/*
 * Reloads what BbsShowActivity shows: without a postUrl it calls loadReplies, and otherwise it
 * shows the current page again using the stored pageIndicator.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;

/** Refresh: loads the page shown again (BbsShowActivity). */
class RefreshClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	RefreshClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// postUrl is set by PageClickListener.openPage.
		if (activity.postUrl == null) {
			activity.loadReplies();
		} else {
			activity.showPage(activity.pageIndicator, activity.getString(R.string.loading));
		}
	}
}
