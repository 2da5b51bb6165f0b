/*
 * Receives a view intent with a URI, turns it into a target intent through UrlRouter.parse and
 * launches it in a new task. When data is present the activity always finishes itself; without
 * data nothing is launched and it stays open.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.zaldavia.lyt.other.UrlRouter;

import util.SignUtils;

/**
 * desc   : intent参数解析页面
 */
public class IntentParseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();
        if (data != null) {
            try {
                // Only the URI string is passed, and the other four arguments are null.
                Intent intent = UrlRouter.parse(this, data.toString(), null, null, null, null);
                if (intent == null) {
                    finish();
                    return;
                }

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If MainActivity is running, the target starts directly. Otherwise it starts with its
                // declared parent stack, so Back leads to the parent screen.
                if (SignUtils.isActivityRunning(this, MainActivity.class)) {
                    startActivity(intent);
                } else {
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(intent.getComponent());
                    stackBuilder.addNextIntent(intent);
                    stackBuilder.startActivities();
                }

                finish();
            } catch (Exception e) {
                // The stack trace is printed and the activity finishes, so a routing failure still
                // closes this screen.
                e.printStackTrace();
                finish();
            }
        }
    }

    public void a(Context context, String type, String data) {

    }
}
