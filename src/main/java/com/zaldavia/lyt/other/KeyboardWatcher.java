/*
 * Detects the soft keyboard for one activity. On each global layout of the content view it
 * compares the visible window frame with the root view's height, and only changes of that open or
 * closed state reach the listener. The watcher registers for activity lifecycle events across the
 * whole app just to learn when its own activity is destroyed. At that point it removes both
 * registrations.
 */
package com.zaldavia.lyt.other;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Tells a screen when the soft keyboard opens (with its height) or closes, from the layouts of
 * the activity's content view; it stops watching when the activity is destroyed.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener,
        Application.ActivityLifecycleCallbacks {

    /** Keyboard callbacks. */
    public interface PrivacyListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private final Activity mActivity;
    private final View mContentView;
    private PrivacyListener mListener;
    /**
     * Starts false, so a first layout with the keyboard closed reports nothing.
     */
    private boolean mOpened;

    private KeyboardWatcher(Activity activity) {
        mActivity = activity;
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // These callbacks cover every activity of the app, so onActivityDestroyed also hears about
        // other screens.
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public KeyboardWatcher setListener(PrivacyListener listener) {
        mListener = listener;
        return this;
    }

    /** The keyboard counts as open while it hides more than a quarter of the window. */
    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int windowHeight = mContentView.getRootView().getHeight();
        // Example: a window of 2000 px with a visible bottom at 1200 gives 800, which is over 2000
        // / 4 = 500, so the keyboard counts as open.
        int keyboardHeight = windowHeight - visible.bottom;
        // windowHeight > 0 skips layouts that run before the root view has a size.
        boolean opened = windowHeight > 0 && keyboardHeight > windowHeight / 4;
        if (opened == mOpened) {
            return;
        }
        // The state updates even without a listener, so a listener set later hears only the next
        // change.
        mOpened = opened;
        if (mListener == null) {
            return;
        }
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Destruction of any other activity is ignored.
        if (activity != mActivity) {
            return;
        }
        // This is the one place both registrations are removed.
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        mListener = null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
