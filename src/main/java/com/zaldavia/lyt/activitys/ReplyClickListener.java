package com.zaldavia.lyt.activitys;

import android.view.View;

/** Reply to the thread, as the reply button does (see HuifuClickListener). */
class ReplyClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	ReplyClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HuifuClickListener.openReply(activity);
	}
}
