/*
 * The reply count from the forum's answer sets BbsShowActivity's totalPages, then the first page
 * is opened. Unreadable answers take the same path as a network failure, which hides the web view
 * and shows a retry view wired to retryClickListener.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The thread's reply count ({"tid","subject","replies"}) for a thread opened by its address:
 * sets the page count and shows the first page (BbsShowActivity).
 */
class LoadRepliesCallback extends AjaxCallBack<String> {
	private final BbsShowActivity activity;

	LoadRepliesCallback(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		try {
			JSONObject thread = new JSONObject(result);
			activity.replyCount = Integer.parseInt(thread.getString("replies"));
			activity.threadTitle = thread.optString("subject");
		} catch (JSONException | NumberFormatException e) {
			// Sending bad JSON or a non-numeric count through onFailure gives the user the same
			// retry view as a lost connection.
			onFailure(e, 0, result);
			return;
		}
		// The opening post counts alongside the replies, so pages = ceil((replies + 1) /
		// REPLIES_PER_PAGE). If REPLIES_PER_PAGE were 10, 19 replies would give 20 posts and 2
		// pages, and 20 replies would give 21 posts and 3 pages.
		int pages = activity.replyCount + 1;
		activity.totalPages = pages % activity.REPLIES_PER_PAGE == 0 ? pages / activity.REPLIES_PER_PAGE
				: pages / activity.REPLIES_PER_PAGE + 1;
		PageClickListener.openPage(activity, activity.FIRST_PAGE);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.webView.setVisibility(View.GONE);
		activity.refreshView.setVisibility(View.VISIBLE);
		activity.refreshView.setOnClickListener(activity.retryClickListener);
		Toast.makeText(activity, activity.getString(R.string.netbad), Toast.LENGTH_SHORT).show();
	}
}
