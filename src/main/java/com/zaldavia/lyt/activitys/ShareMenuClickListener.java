package com.zaldavia.lyt.activitys;

import android.view.View;

/** The menu's share item: the same panel as the share button (BbsShowActivity). */
class ShareMenuClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	ShareMenuClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareClickListener.showPanel(activity);
	}
}
