// Stand-in for the old QQ SDK's entry point (obfuscated name c): keeps the session the app sets; QQ sign-in
// is not available here, so logging in reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class c {

    private final QQToken token = new QQToken();

    /** Creates the entry point for an app id. */
    public static c a(String appId, Context context) {
        return new c();
    }

    /** Sets the open id. */
    public void a(String openId) {
        token.setOpenId(openId);
    }

    /** Sets the access token and the seconds until it expires. */
    public void a(String accessToken, String expiresInSeconds) {
        long expires;
        try {
            expires = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
        } catch (NumberFormatException e) {
            expires = 0L;
        }
        token.setAccessToken(accessToken, expires);
    }

    /** Whether the session has an open id and an unexpired token. */
    public boolean b() {
        return token.isSessionValid();
    }

    /** The session token. */
    public QQToken c() {
        return token;
    }

    /** Logs in with QQ. */
    public void a(Activity activity, String scope, b listener) {
        listener.onError(new UiError(-1, "QQ登录在此环境中不可用"));
    }
}
