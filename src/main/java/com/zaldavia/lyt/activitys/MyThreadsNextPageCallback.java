package com.zaldavia.lyt.activitys;

/** The next page of the list (MyThreadsActivity): shown when it comes, the loading indicators stop when it fails. */
class MyThreadsNextPageCallback extends MyThreadsFirstPageCallback {

	MyThreadsNextPageCallback(MyThreadsActivity activity) {
		super(activity);
	}
}
