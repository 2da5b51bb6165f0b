package com.zaldavia.lyt.activitys;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/** The thread page's script bridge ("demo"): the page's reply link calls demo.reply() (BbsShowActivity). */
class JsBridge {
	private final BbsShowActivity activity;
	private final Handler handler;

	JsBridge(BbsShowActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@JavascriptInterface
	public void reply() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				HuifuClickListener.openReply(activity);
			}
		});
	}
}
