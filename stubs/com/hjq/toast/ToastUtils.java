// Stand-in for hjq Toast (ToastUtils): shows a system Toast with the application context on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static Toast toast;

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(int id) {
        checkInit();
        show(application.getResources().getText(id));
    }

    public static void show(final CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (toast != null) {
            toast.cancel();
        }
        // Shows a plain system toast from Toast.makeText, unlike hjq Toast, which draws its text
        // in a view styled by its toast style.
        toast = Toast.makeText(application, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    private static void checkInit() {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
    }
}
