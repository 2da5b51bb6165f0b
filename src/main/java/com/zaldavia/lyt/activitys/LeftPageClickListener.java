/*
 * Steps BbsShowActivity back one page through PageClickListener.openPage.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

/** The previous page of the thread (BbsShowActivity). */
class LeftPageClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	LeftPageClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// On FIRST_PAGE no page is loaded; a toast says this is already the first page.
		if (activity.currentPage > activity.FIRST_PAGE) {
			PageClickListener.openPage(activity, activity.currentPage - 1);
		} else {
			Toast.makeText(activity, "已经是第一页", Toast.LENGTH_SHORT).show();
		}
	}
}
