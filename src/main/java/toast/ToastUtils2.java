package toast;

import android.app.Application;

import com.hjq.toast.ToastUtils;

/**
 * The app's toasts, on hjq ToastUtils (init once in AppApplication; callable from any thread).
 */
public class ToastUtils2 {

    public static void init(Application application) {
        ToastUtils.init(application);
    }

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int stringId) {
        ToastUtils.show(stringId);
    }

    public static void showRes(int stringId) {
        ToastUtils.show(stringId);
    }

    public static void showResource(int stringId) {
        ToastUtils.show(stringId);
    }
}
