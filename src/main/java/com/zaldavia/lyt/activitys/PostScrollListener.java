package com.zaldavia.lyt.activitys;

import android.widget.AbsListView;

/** Keeps BbsListActivity.totalCount at the number of rows the list holds (headers and footer included). */
class PostScrollListener implements AbsListView.OnScrollListener {
	private final BbsListActivity activity;

	PostScrollListener(BbsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.totalCount = totalItemCount;
	}
}
