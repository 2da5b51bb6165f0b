/*
 * Moves report sending off the main thread by posting each start request as a message with code
 * 101, carrying the intent and start id, to a handler on a worker HandlerThread. On that thread
 * sendReports reads an optional execution id and priority flag, runs a ReportSender, broadcasts a
 * completion intent within this package when an id was given, and then stops the service for that
 * start id. The thread and handler are built in onCreate and cleared in onDestroy, so
 * onStartCommand depends on onCreate having run first.
 */
package com.drarotro.analytics.report;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import logging.Logger;

import reporting.ReportSender;

public class ReportIntentService extends Service {

    public ServiceHandler handler;
    public HandlerThread workerThread;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getLooper waits until the started thread has prepared its looper, so the handler below
        // is bound to the worker thread.
        workerThread = new HandlerThread(ReportIntentService.class.getSimpleName());
        workerThread.start();
        // Get the HandlerThread's Looper and use it for our Handler
        Looper serviceLooper = workerThread.getLooper();
        handler = new ServiceHandler(serviceLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workerThread != null && workerThread.isAlive()) {
            // quit drops messages still queued, so start requests not yet handled are lost.
            workerThread.quit();
            workerThread = null;
            handler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Hand the intent over to the worker thread
        Message msg = Message.obtain();
        // Code 101 is the only one handleMessage acts on, so the two values must match.
        msg.what = 101;
        msg.obj = intent;
        msg.arg1 = startId;
        handler.sendMessage(msg);
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendReports(Intent intent, int startId) {
        // -1 marks a missing execution id; a null intent or an absent extra both leave it at -1,
        // and then no broadcast is sent.
        long execId = -1;
        boolean onlyReportPriority = false;
        if (intent != null) {
            execId = intent.getLongExtra("execId", -1);
            onlyReportPriority = intent.getBooleanExtra("isOnlyReportPriority", false);
            Logger.d("DZReport", "ReportIntentService is started for execId=" + execId);
        } else {
            Logger.d("DZReport", "ReportIntentService is started without any execId");
        }
        ReportSender sender = new ReportSender(this);
        sender.send(onlyReportPriority);
        if (execId != -1) {
            // 告诉管理者本次执行完成了
            sendBroadcast(new Intent("com.zhiyun.report.REPORT_EXEC_FINISHED").setPackage(getPackageName()).putExtra("execId", execId));
        }
        // stopSelf with a start id stops the service only if it is the latest id received, so a
        // later request keeps it running.
        stopSelf(startId);
    }

    // Handler that receives messages from the thread
    public class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other code are ignored.
            if (msg.what == 101) {
                sendReports((Intent) msg.obj, msg.arg1);
            }
        }
    }
}
