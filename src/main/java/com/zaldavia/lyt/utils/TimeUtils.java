package com.zaldavia.lyt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Time texts of the forum lists. */
public class TimeUtils {

    /**
     * A forum time as "yyyy-MM-dd HH:mm": the forum sends Unix seconds; a text that is no number
     * is returned as it is.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000L));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
