// Stand-in for PictureSelector v2 (ToastUtils): a short system toast, shown on the main thread.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.widget.Toast;

import com.luck.picture.lib.thread.PictureThreadUtils;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PictureThreadUtils.runOnUiThread(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }
}
