package com.zaldavia.lyt.activitys;

/** The next page of the short messages (MyPmActivity). */
class LoadMoreCallback2 extends LoadFirstPageCallback {

	LoadMoreCallback2(MyPmActivity activity) {
		super(activity);
	}
}
