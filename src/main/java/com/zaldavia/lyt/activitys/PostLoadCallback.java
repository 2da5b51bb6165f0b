/*
 * Handles the request for a board's first page of threads. Success hands the raw response to
 * BbsListActivity.showPostList; failure hides the refreshing view, ends the refresh and asks the
 * user to check the network.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

/** First page of a board (BbsListActivity): shows the threads. */
class PostLoadCallback extends AjaxCallBack<String> {
	private final BbsListActivity activity;

	PostLoadCallback(BbsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		BbsListActivity.showPostList(activity, result);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.refreshingView.setVisibility(View.GONE);
		activity.finishRefresh();
		Toast.makeText(activity, activity.getString(R.string.checknet), Toast.LENGTH_SHORT).show();
	}
}
