package com.zaldavia.lyt.activitys;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;

/**
 * The share image of OutUrlActivity is downloaded: shares with it, or without an image when the
 * download failed.
 */
public class OutUrlImageDownloadCallback extends AjaxCallBack<File> {

    private final OutUrlActivity activity;
    private final String platform;

    public OutUrlImageDownloadCallback(OutUrlActivity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }

    @Override
    public void onSuccess(File file) {
        activity.shareTo(activity.imageName, platform);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.shareTo("", platform);
    }
}
