/*
 * Passes the click to the static MyThreadsActivity.openNewPost, together with the activity this
 * listener was built with, unchanged.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Opens the new-thread screen (MyThreadsActivity). */
class MyThreadsNewPostClickListener implements View.OnClickListener {
	private final MyThreadsActivity activity;

	MyThreadsNewPostClickListener(MyThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyThreadsActivity.openNewPost(activity);
	}
}
