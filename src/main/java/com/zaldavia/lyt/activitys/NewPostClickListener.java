/*
 * Starts FatieActivity with the board's fid from BbsListActivity as the "fid" extra, so the
 * compose screen knows which board the thread belongs to.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;

/** Opens the new-thread screen on the board shown (BbsListActivity). */
class NewPostClickListener implements View.OnClickListener {
	private final BbsListActivity activity;

	NewPostClickListener(BbsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FatieActivity.class);
		intent.putExtra("fid", activity.fid);
		activity.startActivity(intent);
	}
}
