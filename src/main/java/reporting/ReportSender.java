package reporting;

import android.content.Context;
import android.content.SharedPreferences;

import logging.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the pending analytics reports of the report services (ReportIntentService,
 * ReportJobService). Reports wait in the preferences file "dz_report" (key = queue order, value
 * = the report; a value starting with "!" is a priority report). There is no analytics service
 * here, so sending records each report in the log and takes it off the queue.
 */
public class ReportSender {

    private final SharedPreferences queue;

    public ReportSender(Context context) {
        queue = context.getApplicationContext().getSharedPreferences("dz_report", Context.MODE_PRIVATE);
    }

    /** Sends the waiting reports, only the priority ones when onlyPriority is true. */
    public synchronized void send(boolean onlyPriority) {
        SharedPreferences.Editor sent = queue.edit();
        int count = 0;
        for (Map.Entry<String, ?> report : new TreeMap<String, Object>(queue.getAll()).entrySet()) {
            String value = String.valueOf(report.getValue());
            if (onlyPriority && !value.startsWith("!")) {
                continue;
            }
            Logger.d("DZReport", "report " + report.getKey() + ": " + value);
            sent.remove(report.getKey());
            count++;
        }
        sent.commit();
        Logger.d("DZReport", "ReportSender sent " + count + " report(s)");
    }
}
