/*
 * Reports the outcome of a Sina Weibo post from OutUrlActivity: success shows a toast and closes
 * the share dialog, while failure shows the exception message and keeps the dialog open.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

/**
 * Answer of the Sina Weibo post of OutUrlActivity.
 */
public class OutUrlWeiboRequestListener implements com.sina.weibo.sdk.net.g {

    private final OutUrlActivity activity;

    public OutUrlWeiboRequestListener(OutUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        // shareDialog may be null when no dialog was built.
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }

    @Override
    public void onWeiboException(Exception e) {
        Toast.makeText(activity, "分享失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
