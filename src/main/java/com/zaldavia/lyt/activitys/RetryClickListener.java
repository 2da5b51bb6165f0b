package com.zaldavia.lyt.activitys;

/** Loads the page shown again after a network failure (BbsShowActivity). */
class RetryClickListener extends RefreshClickListener {

	RetryClickListener(BbsShowActivity activity) {
		super(activity);
	}
}
