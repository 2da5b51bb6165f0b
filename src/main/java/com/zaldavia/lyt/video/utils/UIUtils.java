package com.zaldavia.lyt.video.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zaldavia.lyt.other.AppApplication;

/**
 * Access to the application's resources and screen size without an activity at hand.
 */
public class UIUtils {

    /** The application's resources (colours, strings) as the running app sees them. */
    public static Resources getResources() {
        return AppApplication.getAppContext().getResources();
    }

    /** The screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
