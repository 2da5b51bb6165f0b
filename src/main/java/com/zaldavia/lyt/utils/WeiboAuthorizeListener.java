/*
 * Handles the Weibo sign-in outcome for ShareAuth. A non-empty access token is handed to
 * WeiboTokenStore with its lifetime; then every outcome shows a toast and closes the screen.
 */
package com.zaldavia.lyt.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.zaldavia.lyt.weibo.WeiboTokenStore;

/**
 * Weibo sign-in callback of ShareAuth: saves the access token for the Weibo share and closes the
 * screen.
 */
public class WeiboAuthorizeListener implements WeiboAuthListener {

    private final ShareAuth activity;

    public WeiboAuthorizeListener(ShareAuth activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values) {
        // An empty or missing token counts as a failure even though the SDK called onComplete.
        String token = values.getString("access_token");
        if (!TextUtils.isEmpty(token)) {
            // expires_in is passed as "0" when the bundle has none.
            WeiboTokenStore.writeToken(activity, token, values.getString("expires_in", "0"));
            Toast.makeText(activity, "授权成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
        }
        // The screen closes on success and failure alike.
        activity.finish();
    }

    @Override
    public void onWeiboException(Exception e) {
        Toast.makeText(activity, "授权失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
