package logging;

import android.util.Log;

/** The report services' log: debug lines under a tag. */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
