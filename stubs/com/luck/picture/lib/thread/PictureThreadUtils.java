// Stand-in for PictureSelector v2 (PictureThreadUtils): runs work on the main thread.
package com.luck.picture.lib.thread;

import android.os.Handler;
import android.os.Looper;

public final class PictureThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PictureThreadUtils() {
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
