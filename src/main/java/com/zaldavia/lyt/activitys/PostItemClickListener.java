/*
 * Opens BbsShowActivity for a tapped board row, after finding the post whose tid matches the row
 * and storing it as currentPost.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** Opens the tapped thread of a board (BbsListActivity). */
class PostItemClickListener implements AdapterView.OnItemClickListener {
	private final BbsListActivity activity;

	PostItemClickListener(BbsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Map)) {
			return;
		}
		String tid = (String) ((Map<?, ?>) item).get("tid");
		// The loop does not stop on a match, so with duplicate tids the last matching post wins.
		for (int i = 0; i < activity.posts.size(); i++) {
			if (activity.posts.get(i).getTid().equals(tid)) {
				activity.currentPost = activity.posts.get(i);
			}
		}
		// currentPost keeps its earlier value when nothing matches, and this check stops that
		// stale post from being opened.
		if (activity.currentPost == null || !tid.equals(activity.currentPost.getTid())) {
			return;
		}
		Intent intent = new Intent(activity, BbsShowActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("title", activity.currentPost.getSubject());
		intent.putExtra("replies", activity.currentPost.getReplies());
		activity.startActivity(intent);
	}
}
