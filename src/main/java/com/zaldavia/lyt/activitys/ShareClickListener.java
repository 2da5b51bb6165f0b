package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.ShareDialog;

/**
 * Share: the share panel; WeChat, Moments, Tencent Weibo and Sina Weibo share the thread (with
 * the thread's picture when it came with one), text size opens the text size dialog, feedback
 * opens the post screen as feedback (BbsShowActivity).
 */
class ShareClickListener implements View.OnClickListener {
	private final BbsShowActivity activity;

	ShareClickListener(BbsShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		showPanel(activity);
	}

	static void showPanel(final BbsShowActivity activity) {
		activity.shareDialog = new ShareDialog(activity);
		activity.shareDialog.show();
		View panel = activity.shareDialog.getCustomView();
		String[][] platforms = {{"weixin"}, {"wxpyq"}, {"qqweibo"}, {"sinaweibo"}};
		int[] rows = {R.id.weixinlayout, R.id.wxpyqlayout, R.id.txweibolayout, R.id.sinaweibolayout};
		for (int i = 0; i < rows.length; i++) {
			final String platform = platforms[i][0];
			panel.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity.thumbPath != null && !activity.thumbPath.equals("")) {
						BbsShowActivity.downloadAndShare(activity, activity.thumbPath, platform);
					} else {
						activity.shareToPlatform("", platform);
					}
				}
			});
		}
		panel.findViewById(R.id.zityishezhilayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.shareDialog.dismiss();
				TextSizeClickListener.showDialog(activity);
			}
		});
		panel.findViewById(R.id.yijianfankui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.shareDialog.dismiss();
				Intent intent = new Intent(activity, PostActivity.class);
				intent.putExtra("flag", "意见反馈");
				intent.putExtra("catid", 5);
				activity.startActivity(intent);
			}
		});
	}
}
