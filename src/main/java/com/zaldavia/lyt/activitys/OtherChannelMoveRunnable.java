package com.zaldavia.lyt.activitys;

import android.widget.ImageView;

import com.zaldavia.lyt.bean.ChannelItem;

/**
 * Flies another channel's picture from its cell to the last chosen cell, once that grid has laid
 * the added channel out; the other cell is marked as leaving.
 */
class OtherChannelMoveRunnable implements Runnable {

	private final ChannelActivity activity;
	private final ImageView moveImageView;
	private final int[] startLocation;
	private final int position;

	OtherChannelMoveRunnable(ChannelActivity activity, ImageView moveImageView, int[] startLocation,
			ChannelItem channel, int position) {
		this.activity = activity;
		this.moveImageView = moveImageView;
		this.startLocation = startLocation;
		this.position = position;
	}

	@Override
	public void run() {
		try {
			int[] endLocation = new int[2];
			activity.userGrid.getChildAt(activity.userGrid.getLastVisiblePosition()
					- activity.userGrid.getFirstVisiblePosition()).getLocationInWindow(endLocation);
			ChannelActivity.startMoveAnimation(activity, moveImageView, startLocation, endLocation, activity.otherGrid);
			activity.otherAdapter.setRemove(position);
		} catch (Exception e) {
			// the target cell is not laid out: the channel stays where it is
		}
	}
}
