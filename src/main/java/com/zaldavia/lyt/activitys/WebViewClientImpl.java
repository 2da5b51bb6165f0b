package com.zaldavia.lyt.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Closes the page's loading dialog when the page has loaded (BbsShowActivity). */
class WebViewClientImpl extends WebViewClient {
	final BbsShowActivity activity;

	WebViewClientImpl(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
