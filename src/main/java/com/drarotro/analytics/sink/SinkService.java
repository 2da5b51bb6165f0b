package com.drarotro.analytics.sink;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Does nothing when started: binding returns no binder, and each start returns START_NOT_STICKY,
 * so the system won't recreate it after killing it.
 */
public class SinkService extends Service {
    public static final int DEFAULT_FLAGS = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
