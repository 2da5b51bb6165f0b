package com.zaldavia.lyt.activitys;

import android.view.View;

/** The menu's text size item: the same dialog as the text size button (BbsShowActivity). */
class TextSizeMenuClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	TextSizeMenuClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TextSizeClickListener.showDialog(activity);
	}
}
