package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions: {@code PermissionUtils.with(ctx).permission(p...).request(callback)} asks
 * for the missing ones (through the RxPermissions headless fragment) and reports the granted and
 * the denied ones; {@link #isGranted} only checks.
 */
public final class PermissionUtils {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionUtils(Context context) {
        this.context = context;
    }

    public static PermissionUtils with(Context context) {
        return new PermissionUtils(context);
    }

    public PermissionUtils permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** Whether every one of the permissions is granted. */
    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions not granted yet; the callback hears the outcome on the main thread. */
    public void request(final PermissionCallback callback) {
        final Activity activity = findActivity(context);
        final String[] names = permissions.toArray(new String[0]);
        if (activity == null) {
            // Without an activity nothing can be asked: report the state as it is.
            List<Permission> state = new ArrayList<>();
            for (String name : names) {
                state.add(new Permission(name, isGranted(context, name)));
            }
            report(null, state, callback);
            return;
        }
        new RxPermissions(activity).requestEach(names).toList()
                .subscribe(result -> report(activity, result, callback), Throwable::printStackTrace);
    }

    private static void report(Activity activity, List<Permission> result, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (Permission p : result) {
            if (p.granted) {
                granted.add(p.name);
            } else {
                denied.add(p.name);
                // Denied and no rationale offered any more: the system will not ask again.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p.name)) {
                    doNotAskAgain = true;
                }
            }
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(Collections.unmodifiableList(granted), denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(Collections.unmodifiableList(denied), doNotAskAgain);
        }
    }

    /** The activity a context stands for (unwrapping ContextWrappers), or null. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
