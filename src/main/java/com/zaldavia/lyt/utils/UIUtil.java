package com.zaldavia.lyt.utils;

import android.content.Context;

/**
 * Unit conversion for layout sizes.
 */
public class UIUtil {

    /** A length in pixels expressed in dp for the context's screen density. */
    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
