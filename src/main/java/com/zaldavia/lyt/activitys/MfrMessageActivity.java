/*
 * Opened when a push notification is tapped. It passes the launching intent to Umeng's click
 * helper, which calls onMessage with the parsed message. The target URL is taken from the extra
 * "url", or else from the message's own url, and is opened through UrlRouter.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldavia.lyt.other.UrlRouter;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

public class MfrMessageActivity extends Activity {

    public static final String TAG = "MfrMessageActivity";

    public final UmengNotifyClick notifyClickHandler = new UmengNotifyClick() {
        @Override
        public void onMessage(UMessage msg) {
            try {
                String str = msg.getRaw().toString();
                new StringBuilder().append("msg: ").append(str);

                String url = "";
                if (msg.extra != null && msg.extra.containsKey("url")) {
                    url = msg.extra.get("url");
                }
                if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(msg.url)) {
                    url = msg.url;
                }

                if (!TextUtils.isEmpty(url)) {
                    UrlRouter.from(MfrMessageActivity.this).open(url).start();
                }
                // The activity closes after handling, including when no URL was found or an
                // exception occurred.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyClickHandler.onCreate(this, getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance also hands its new intent to the helper.
        notifyClickHandler.onNewIntent(intent);
    }
}
