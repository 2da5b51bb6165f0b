/*
 * This reads currentPage, totalPages and FIRST_PAGE from BbsShowActivity and changes page through
 * PageClickListener.openPage.
 */
package com.zaldavia.lyt.activitys;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A long horizontal fling turns the page of the thread: leftwards the next, rightwards the previous (BbsShowActivity). */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int MIN_DISTANCE = 200;
	private final BbsShowActivity activity;

	GestureListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are ignored until postUrl has been set.
		if (e1 == null || e2 == null || activity.postUrl == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// A fling counts only if it moves at least 200 px sideways and at least twice as far
		// sideways as vertically. For example, dx = -300 with dy = 100 pages forward, but dy = 160
		// does not, since 2 × 160 = 320 > 300.
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < 2 * Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		if (dx < 0 && activity.currentPage < activity.totalPages) {
			PageClickListener.openPage(activity, activity.currentPage + 1);
			return true;
		}
		if (dx > 0 && activity.currentPage > activity.FIRST_PAGE) {
			PageClickListener.openPage(activity, activity.currentPage - 1);
			return true;
		}
		return false;
	}
}
