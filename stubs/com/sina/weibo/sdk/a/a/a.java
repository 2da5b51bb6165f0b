// Stand-in for the old Weibo SDK's single-sign-on handler (obfuscated name a.a.a): Weibo sign-in is not
// available here, so authorising reports an error to the listener.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class a {

    public a(Activity activity, b authInfo) {
    }

    /** Starts authorisation. */
    public void a(WeiboAuthListener listener) {
        listener.onWeiboException(new Exception("微博登录在此环境中不可用"));
    }

    /** Passes an activity result on; no authorisation activity is ever started here. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
