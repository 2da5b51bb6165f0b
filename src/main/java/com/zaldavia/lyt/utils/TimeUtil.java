package com.zaldavia.lyt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time text of the timeline rows.
 */
public class TimeUtil {

    /**
     * A time given in Unix seconds ("1714726800") as "yyyy-MM-dd HH:mm"; text that is no number
     * (already a date) is returned as it is, null as "".
     */
    public static String secondToTime(String seconds) {
        if (seconds == null) {
            return "";
        }
        String s = seconds.trim();
        if (!s.matches("\\d+")) {
            return s;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(s) * 1000L));
    }
}
