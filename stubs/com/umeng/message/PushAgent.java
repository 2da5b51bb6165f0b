// Stand-in for Umeng push (PushAgent): no push service here; app starts are recorded in the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d("PushAgent", "app start recorded for " + context.getPackageName());
    }
}
