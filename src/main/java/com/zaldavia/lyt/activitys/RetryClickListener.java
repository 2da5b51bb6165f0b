package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;

/** Loads the page shown again after a network failure (BbsShowActivity). */
class RetryClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	RetryClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.postUrl == null) {
			activity.loadReplies();
		} else {
			activity.showPage(activity.pageIndicator, activity.getString(R.string.loading));
		}
	}
}
