/*
 * Relays the QQ sign-in outcome to the ShareAuth screen, which closes on every outcome except a
 * JSON answer.
 */
package com.zaldavia.lyt.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in callback of ShareAuth: a JSON answer goes to ShareAuth.handleAuthResult; an error or
 * a cancel closes the screen.
 */
public class QqAuthListener implements com.tencent.tauth.b {

    private final ShareAuth activity;
    private final Context context;

    public QqAuthListener(ShareAuth activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onComplete(Object response) {
        // An answer that is not a JSONObject closes the screen with no message.
        if (response instanceof JSONObject) {
            activity.handleAuthResult((JSONObject) response);
        } else {
            activity.finish();
        }
    }

    @Override
    public void onError(UiError error) {
        // The SDK's error message is appended to the failure toast before the screen closes.
        Toast.makeText(context, "授权失败：" + error.errorMessage, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
