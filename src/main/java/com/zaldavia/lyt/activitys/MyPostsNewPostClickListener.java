/*
 * Passes the click to the static MyPostsActivity.openNewPost, together with the activity this
 * listener was built with.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Opens the new-thread screen (MyPostsActivity). */
class MyPostsNewPostClickListener implements View.OnClickListener {
	private final MyPostsActivity activity;

	MyPostsNewPostClickListener(MyPostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MyPostsActivity.openNewPost(activity);
	}
}
