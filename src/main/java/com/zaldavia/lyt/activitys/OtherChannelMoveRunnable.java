package com.zaldavia.lyt.activitys;

import android.widget.ImageView;

import com.zaldavia.lyt.bean.ChannelItem;

/**
 * Flies another channel's picture from its cell to the last chosen cell, once that grid has laid
 * the added channel out; the other cell is marked as leaving.
 */
class OtherChannelMoveRunnable extends ChannelMoveRunnable {

	OtherChannelMoveRunnable(ChannelActivity activity, ImageView moveImageView, int[] startLocation,
			ChannelItem channel, int position) {
		super(activity, moveImageView, startLocation, position, activity.otherGrid, activity.userGrid, activity.otherAdapter);
	}
}
