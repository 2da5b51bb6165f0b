package com.zaldavia.lyt.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zaldavia.lyt.myview.DragGrid;

/**
 * Ends a channel move in ChannelActivity: the flying picture goes, the channel leaves the grid it
 * was clicked in and shows in the other; clicks are blocked while it flies.
 */
class MoveAnimationListener implements Animation.AnimationListener {

	private final ChannelActivity activity;
	private final LinearLayout moveLayout;
	private final View moveView;
	private final GridView clickGridView;

	MoveAnimationListener(ChannelActivity activity, LinearLayout moveLayout, View moveView, GridView clickGridView) {
		this.activity = activity;
		this.moveLayout = moveLayout;
		this.moveView = moveView;
		this.clickGridView = clickGridView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.animating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		moveLayout.removeView(moveView);
		((ViewGroup) activity.getWindow().getDecorView()).removeView(moveLayout);
		if (clickGridView instanceof DragGrid) {
			activity.otherAdapter.setVisible(true);
			activity.otherAdapter.notifyDataSetChanged();
			activity.userAdapter.remove();
		} else {
			activity.userAdapter.setVisible(true);
			activity.userAdapter.notifyDataSetChanged();
			activity.otherAdapter.remove();
		}
		activity.animating = false;
	}
}
