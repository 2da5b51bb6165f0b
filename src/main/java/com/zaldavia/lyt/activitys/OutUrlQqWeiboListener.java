/*
 * Each outcome of a Tencent Weibo share is reported with a toast. Only success also dismisses
 * OutUrlActivity's share panel; error and cancel leave it open so the user can try again or pick
 * another platform.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.UiError;

/**
 * Answer of the Tencent Weibo post of OutUrlActivity.
 */
public class OutUrlQqWeiboListener implements com.tencent.tauth.b {

    private final OutUrlActivity activity;
    private final Context context;

    public OutUrlQqWeiboListener(OutUrlActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        // shareDialog is set only once the share button has been pressed, so it is checked for
        // null.
        if (activity.shareDialog != null) {
            activity.shareDialog.dismiss();
        }
    }

    @Override
    public void onError(UiError error) {
        // A long toast is used here, so the SDK's error message stays readable after the failure
        // text.
        Toast.makeText(context, "分享失败：" + error.errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
