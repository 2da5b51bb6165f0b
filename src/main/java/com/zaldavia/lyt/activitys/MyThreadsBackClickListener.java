/*
 * Finishes MyThreadsActivity when its back view is clicked, returning to the previous screen.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Closes the threads screen (MyThreadsActivity). */
class MyThreadsBackClickListener implements View.OnClickListener {
	private final MyThreadsActivity activity;

	MyThreadsBackClickListener(MyThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
