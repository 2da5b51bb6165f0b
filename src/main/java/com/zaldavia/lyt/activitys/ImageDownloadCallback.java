package com.zaldavia.lyt.activitys;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/** The thread's picture, downloaded for a share: shares with it, or without one when the download failed (BbsShowActivity). */
class ImageDownloadCallback extends AjaxCallBack<File> {
	private final BbsShowActivity activity;
	private final String platform;

	ImageDownloadCallback(BbsShowActivity activity, String platform) {
		this.activity = activity;
		this.platform = platform;
	}

	@Override
	public void onSuccess(File file) {
		activity.shareToPlatform(activity.imagePath, platform);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.imagePath = "";
		activity.shareToPlatform("", platform);
	}
}
