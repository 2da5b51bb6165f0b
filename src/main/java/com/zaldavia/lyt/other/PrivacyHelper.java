package com.zaldavia.lyt.other;

import android.app.Activity;

/**
 * The keyboard watch under the name LoginBindActivity uses: {@link #register} hands the listener
 * to a {@link KeyboardWatcher} on the activity.
 */
public final class PrivacyHelper {

    /** Keyboard callbacks, as {@link KeyboardWatcher.PrivacyListener}. */
    public interface PrivacyListener extends KeyboardWatcher.PrivacyListener {
    }

    private final Activity mActivity;

    private PrivacyHelper(Activity activity) {
        mActivity = activity;
    }

    public static PrivacyHelper with(Activity activity) {
        return new PrivacyHelper(activity);
    }

    public PrivacyHelper register(PrivacyListener listener) {
        KeyboardWatcher.with(mActivity).setListener(listener);
        return this;
    }
}
