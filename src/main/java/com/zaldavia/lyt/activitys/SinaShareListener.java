/*
 * Shows the result of a Sina Weibo share as a short toast. Both callbacks hand their work to the
 * activity's UI thread, so they work whichever thread calls them.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import com.sina.weibo.sdk.net.g;

/** The answer of a Sina Weibo share (BbsShowActivity). */
class SinaShareListener implements g {
	private final BbsShowActivity activity;

	SinaShareListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				// Only a success closes the share panel, and only if the panel was ever created; a
				// failure leaves it open.
				if (activity.shareDialog != null) {
					activity.shareDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onWeiboException(final Exception e) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, "分享失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
