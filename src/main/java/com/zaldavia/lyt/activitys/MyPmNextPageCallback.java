package com.zaldavia.lyt.activitys;

/** The next page of the short messages (MyPmActivity). */
class MyPmNextPageCallback extends LoadFirstPageCallback {

	MyPmNextPageCallback(MyPmActivity activity) {
		super(activity);
	}
}
