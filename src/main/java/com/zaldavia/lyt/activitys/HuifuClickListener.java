package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;

/**
 * Reply: opens ReplyActivity for the thread (request code 1; when a reply was posted, RESULT_OK
 * makes BbsShowActivity jump to the last page on return); without a forum account the login
 * screen opens instead.
 */
class HuifuClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	HuifuClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		openReply(activity);
	}

	static void openReply(BbsShowActivity activity) {
		if (activity.threadId == null) {
			return;
		}
		if (activity.username == null || activity.username.equals("")) {
			Toast.makeText(activity, activity.getString(R.string.forum_need_login), Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, UserLoginActivity.class));
			return;
		}
		Intent intent = new Intent(activity, ReplyActivity.class);
		intent.putExtra("tid", activity.threadId);
		activity.startActivityForResult(intent, 1);
	}
}
