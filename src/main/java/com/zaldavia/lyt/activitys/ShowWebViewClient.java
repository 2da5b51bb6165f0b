package com.zaldavia.lyt.activitys;

import android.view.View;
import android.webkit.WebView;

import net.tsz.afinal.FinalHttp;

/**
 * The thread page's client: pages of the forum's own hosts load from the forum (FinalHttp.mapUrl),
 * a failed load shows the retry text (BbsShowActivity).
 */
class ShowWebViewClient extends WebViewClientImpl {

	ShowWebViewClient(BbsShowActivity activity) {
		super(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		String mapped = FinalHttp.mapUrl(url);
		if (!mapped.equals(url)) {
			view.loadUrl(mapped);
			return true;
		}
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		view.setVisibility(View.GONE);
		activity.refreshView.setVisibility(View.VISIBLE);
		activity.refreshView.setOnClickListener(activity.retryClickListener);
	}
}
