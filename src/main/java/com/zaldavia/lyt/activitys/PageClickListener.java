package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;

/** A page button of the page picker (its tag is the page number): shows that page (BbsShowActivity). */
class PageClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	PageClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.optionsDialog != null) {
			activity.optionsDialog.dismiss();
		}
		openPage(activity, (Integer) v.getTag());
	}

	/** Shows page number page (1 to totalPages) of the thread. */
	static void openPage(BbsShowActivity activity, int page) {
		activity.currentPage = page;
		activity.postUrl = "http://bbs.forum.example/t" + activity.threadId + "-" + page + "-1.html";
		activity.pageIndicator = page + "/" + activity.totalPages;
		activity.showPage(activity.pageIndicator, activity.getString(R.string.loading));
	}
}
