package com.zaldavia.lyt.activitys;

import android.widget.GridView;
import android.widget.ImageView;

import com.zaldavia.lyt.adapter.DragAdapter;
import com.zaldavia.lyt.bean.ChannelItem;

/**
 * Flies a chosen channel's picture from its cell to the last cell of the other channels, once
 * that grid has laid the added channel out; the chosen cell is marked as leaving.
 * OtherChannelMoveRunnable flies the other way.
 */
class ChannelMoveRunnable implements Runnable {

	private final ChannelActivity activity;
	private final ImageView moveImageView;
	private final int[] startLocation;
	private final int position;
	private final GridView from;
	private final GridView to;
	private final DragAdapter fromAdapter;

	ChannelMoveRunnable(ChannelActivity activity, ImageView moveImageView, int[] startLocation,
			ChannelItem channel, int position) {
		this(activity, moveImageView, startLocation, position, activity.userGrid, activity.otherGrid, activity.userAdapter);
	}

	ChannelMoveRunnable(ChannelActivity activity, ImageView moveImageView, int[] startLocation, int position,
			GridView from, GridView to, DragAdapter fromAdapter) {
		this.activity = activity;
		this.moveImageView = moveImageView;
		this.startLocation = startLocation;
		this.position = position;
		this.from = from;
		this.to = to;
		this.fromAdapter = fromAdapter;
	}

	@Override
	public void run() {
		try {
			int[] endLocation = new int[2];
			to.getChildAt(to.getLastVisiblePosition() - to.getFirstVisiblePosition()).getLocationInWindow(endLocation);
			ChannelActivity.startMoveAnimation(activity, moveImageView, startLocation, endLocation, from);
			fromAdapter.setRemove(position);
		} catch (Exception e) {
			// the target cell is not laid out: the channel stays where it is
		}
	}
}
