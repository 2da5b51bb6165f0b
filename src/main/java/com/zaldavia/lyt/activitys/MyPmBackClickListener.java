/*
 * Finishes MyPmActivity when its back view is clicked, returning to the previous screen.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Closes the messages screen (MyPmActivity). */
class MyPmBackClickListener implements View.OnClickListener {
	private final MyPmActivity activity;

	MyPmBackClickListener(MyPmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
