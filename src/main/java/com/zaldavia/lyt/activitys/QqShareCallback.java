/*
 * Reports the outcome of a Tencent share from BbsShowActivity through toasts on the given context.
 * Only a completed share also closes the activity's share dialog; an error shows the UiError
 * message, and a cancel just says it was cancelled.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.UiError;
import com.tencent.tauth.b;

/** The answer of a Tencent Weibo share (BbsShowActivity). */
class QqShareCallback implements b {
	private final BbsShowActivity activity;
	private final Context context;

	QqShareCallback(BbsShowActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
		if (activity.shareDialog != null) {
			activity.shareDialog.dismiss();
		}
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(context, "分享失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
	}
}
