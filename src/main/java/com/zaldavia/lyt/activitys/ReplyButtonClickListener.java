package com.zaldavia.lyt.activitys;

import android.view.View;

/** Reply to the thread, as the reply button does (see HuifuClickListener). */
class ReplyButtonClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	ReplyButtonClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HuifuClickListener.openReply(activity);
	}
}
