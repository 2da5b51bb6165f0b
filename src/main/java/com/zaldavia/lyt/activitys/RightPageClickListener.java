/*
 * Moves BbsShowActivity to the next page through PageClickListener.openPage, or shows a last-page
 * toast once currentPage reaches totalPages, so on page 4 of 4 nothing loads.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

/** The next page of the thread (BbsShowActivity). */
class RightPageClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	RightPageClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.currentPage < activity.totalPages) {
			PageClickListener.openPage(activity, activity.currentPage + 1);
		} else {
			Toast.makeText(activity, "已经是最后一页", Toast.LENGTH_SHORT).show();
		}
	}
}
