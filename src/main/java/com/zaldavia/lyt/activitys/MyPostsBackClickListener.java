/*
 * Finishes MyPostsActivity when its back view is clicked, returning to the previous screen.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Closes the replies screen (MyPostsActivity). */
class MyPostsBackClickListener implements View.OnClickListener {
	private final MyPostsActivity activity;

	MyPostsBackClickListener(MyPostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
