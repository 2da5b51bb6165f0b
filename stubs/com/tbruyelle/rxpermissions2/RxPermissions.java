// Stand-in for RxPermissions 2 (RxPermissions): checks runtime permissions and asks for the missing ones through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once: true when every permission is granted (after asking for the missing ones). */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** Emits one Permission per requested name, in order, then completes. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                for (String p : permissions) {
                    emitter.onNext(new Permission(p, true));
                }
                emitter.onComplete();
                return;
            }
            ask(missing.toArray(new String[0]), (asked, results) -> {
                for (String p : permissions) {
                    boolean granted = !missing.contains(p);
                    for (int i = 0; i < asked.length && i < results.length; i++) {
                        if (asked[i].equals(p)) {
                            granted = results[i] == PackageManager.PERMISSION_GRANTED;
                        }
                    }
                    // Each Permission here carries only the name and the granted flag.
                    // RxPermissions also reports whether a rationale should be shown for the
                    // permission.
                    emitter.onNext(new Permission(p, granted));
                }
                emitter.onComplete();
            });
        });
    }

    /** Adds a headless fragment that asks for the permissions and removes itself on the answer. */
    private void ask(String[] permissions, Callback callback) {
        if (activity instanceof FragmentActivity) {
            androidx.fragment.app.FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            SupportRequestFragment fragment = new SupportRequestFragment();
            fragment.callback = callback;
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 a permission that is not granted at install cannot be asked for.
            int[] denied = new int[permissions.length];
            // This stub reports the missing permissions as denied. RxPermissions itself counts
            // every permission as granted below API 23 without checking it.
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            callback.onResult(permissions, denied);
        } else {
            android.app.FragmentManager fm = activity.getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
            fragment.requestPermissions(permissions, REQUEST_CODE);
        }
    }

    public static class SupportRequestFragment extends Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(permissions, grantResults);
            }
        }
    }

    /** For activities that are no FragmentActivity (API 23+, where Fragment.requestPermissions exists). */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends android.app.Fragment {
        Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(permissions, grantResults);
            }
        }
    }
}
