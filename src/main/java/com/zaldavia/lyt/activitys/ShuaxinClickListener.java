package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;

/** The refresh button: loads the page shown again (BbsShowActivity). */
class ShuaxinClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	ShuaxinClickListener(BbsShowActivity activity) {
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
