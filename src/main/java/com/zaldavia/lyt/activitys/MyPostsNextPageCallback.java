package com.zaldavia.lyt.activitys;

/** The next page of the list (MyPostsActivity): shown when it comes, the loading indicators stop when it fails. */
class MyPostsNextPageCallback extends MyPostsFirstPageCallback {

	MyPostsNextPageCallback(MyPostsActivity activity) {
		super(activity);
	}
}
