package com.zaldavia.lyt;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldavia.lyt.activitys.MainActivity;

/**
 * Leaves the old launch screen for the main screen when the launch time is up.
 */
class SlidHandler extends Handler {

	static final int MSG_DONE = 1;

	private final SlidActivity activity;

	SlidHandler(SlidActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_DONE && !activity.isFinishing()) {
			activity.startActivity(new Intent(activity, MainActivity.class));
			activity.finish();
		}
	}
}
