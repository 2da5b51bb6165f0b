package utils;

import android.content.Context;

/**
 * dp/px conversion and screen sizes.
 */
public class DensityUtils {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** The screen width in px. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return screenWidth(context);
    }

    /** A px size rounded to whole pixels. */
    public static float adaptSize(Context context, float px) {
        return Math.round(px);
    }
}
