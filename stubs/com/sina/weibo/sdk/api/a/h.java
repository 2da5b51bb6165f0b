// Stand-in for the old Weibo SDK's share API (obfuscated name h): finds out whether the Weibo app is
// installed; nothing is shared through it here.
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

public class h {

    private final Context context;

    h(Context context) {
        this.context = context;
    }

    /** Registers the app with the Weibo app; there is none to register with here. */
    public boolean b() {
        return false;
    }

    /** Whether the Weibo app is installed. */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sets the callback for a missing Weibo app; no download is offered here, so it is told at once. */
    public void a(IWeiboDownloadListener listener) {
        listener.onCancel();
    }

    /** Hands a Weibo app response to the handler; no Weibo app answers here. */
    public boolean a(Intent intent, g handler) {
        return false;
    }
}
