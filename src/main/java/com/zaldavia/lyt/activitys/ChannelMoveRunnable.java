package com.zaldavia.lyt.activitys;

import android.widget.ImageView;

import com.zaldavia.lyt.bean.ChannelItem;

/**
 * Flies a chosen channel's picture from its cell to the last cell of the other channels, once
 * that grid has laid the added channel out; the chosen cell is marked as leaving.
 */
class ChannelMoveRunnable implements Runnable {

	private final ChannelActivity activity;
	private final ImageView moveImageView;
	private final int[] startLocation;
	private final int position;

	ChannelMoveRunnable(ChannelActivity activity, ImageView moveImageView, int[] startLocation,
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
			activity.otherGrid.getChildAt(activity.otherGrid.getLastVisiblePosition()
					- activity.otherGrid.getFirstVisiblePosition()).getLocationInWindow(endLocation);
			ChannelActivity.startMoveAnimation(activity, moveImageView, startLocation, endLocation, activity.userGrid);
			activity.userAdapter.setRemove(position);
		} catch (Exception e) {
			// the target cell is not laid out: the channel stays where it is
		}
	}
}
