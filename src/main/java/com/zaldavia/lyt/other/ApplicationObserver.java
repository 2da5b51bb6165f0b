package com.zaldavia.lyt.other;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the whole process (ProcessLifecycleOwner): each time the app goes to the background it
 * reports how long it was in the foreground (AppApplication.uploadDurationAsync).
 */
public class ApplicationObserver implements LifecycleEventObserver {

    private long foregroundSince;

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            foregroundSince = SystemClock.elapsedRealtime();
        } else if (event == Lifecycle.Event.ON_STOP && foregroundSince > 0) {
            AppApplication.uploadDurationAsync(SystemClock.elapsedRealtime() - foregroundSince);
            foregroundSince = 0;
        }
    }
}
