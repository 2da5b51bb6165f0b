// Stand-in for the old QQ SDK's Tencent Weibo API (obfuscated name d.a): Tencent Weibo is not available
// here, so posting reports an error.
package com.tencent.open.d;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.UiError;
import com.tencent.tauth.b;

public class a {

    public a(QQToken token) {
    }

    /** Posts a text with a picture. */
    public void a(String content, String imagePath, b listener) {
        listener.onError(new UiError(-1, "腾讯微博分享在此环境中不可用"));
    }
}
