/*
 * Runs one report send as a scheduled job, with a three-minute timeout deciding when the job ends.
 * onStartJob starts a plain thread that sends all reports (the priority-only flag is false), then
 * arms a delayed message with code 19 on a JobHandler. When that message arrives, finishMyself
 * tells the scheduler the job is done, without a reschedule. It sets startTime to -1 so later
 * calls do nothing, and removes any queued timeout messages.
 */
package com.drarotro.analytics.report;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import logging.Logger;

import reporting.ReportSender;

import java.lang.ref.WeakReference;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ReportJobService extends JobService {

    public long startTime;
    public JobHandler handler;
    public JobParameters param;

    @Override
    public boolean onStartJob(JobParameters param) {
        Logger.d("DZReport", "ReportJobService.onStartJob");
        this.startTime = System.nanoTime();
        this.param = param;
        new Thread(new Runnable() {

            @Override
            public void run() {
                new ReportSender(ReportJobService.this).send(false);
            }
        }).start();
        handler = new JobHandler(this);
        // 3 * 60 * 1000 = 180000 ms; the handler uses the looper of the thread calling onStartJob.
        handler.sendEmptyMessageDelayed(19, 3 * 60 * 1000);
        // The work goes on after this returns (the sending thread, then finishMyself), so the
        // job stays running until jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job when it is stopped early.
        return true;
    }

    public static class JobHandler extends Handler {
        /**
         * A weak reference keeps the queued timeout message from holding on to a destroyed
         * service.
         */
        public final WeakReference<ReportJobService> serviceRef;

        public JobHandler(ReportJobService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 19) {
                ReportJobService service = serviceRef.get();
                if (service == null) {
                    return;
                }
                long startTime = service.startTime;
                if (-1 != startTime) {
                    Logger.d("DZReport", "finish ReportJobService from Handler");
                }
                service.finishMyself("Handler");
            }
        }
    }

    private void finishMyself(String where) {
        long startTime = this.startTime;
        if (-1 != startTime) {
            Logger.d("DZReport", "ReportJobService.finishMyself() from " + where);
            // Clearing to -1 before jobFinished turns any repeated call into a no-op.
            this.startTime = -1;
            jobFinished(param, false);
            handler.removeMessages(19);
        }
    }
}
