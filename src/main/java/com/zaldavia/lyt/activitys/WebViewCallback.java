package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.myview.TestWebView;

/** Scrolling down the page hides the page bar, scrolling up shows it again (BbsShowActivity). */
class WebViewCallback implements TestWebView.OnScrollCallback {
	private final BbsShowActivity activity;

	WebViewCallback(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(int dx, int dy) {
		View bar = activity.findViewById(R.id.bbs_bottom_bar);
		if (bar != null && dy != 0) {
			bar.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
		}
	}
}
