package util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Request signing shared by the app and its server.
 * <p>
 * A caller collects the values of one request (no names), usually the token ("" when logged
 * out), the timestamp in Unix seconds, a shared secret (the sign salt) and some of the sent
 * parameters, sorts them with {@code Collections.sort} and passes the list here. The signature is
 * the lowercase hex MD5 of the UTF-8 bytes of the values joined with no separator, in list order.
 * It is sent as the field {@code signature}, next to the same timestamp as {@code timestamp}.
 */
public class SignUtils {

    /**
     * Returns the lowercase hex MD5 of the values joined in list order; a null value counts as "".
     */
    public static String sign(List<String> values) {
        return hexDigest("MD5", values);
    }

    /**
     * Returns the lowercase hex digest (algorithm "MD5", "SHA-1") of the UTF-8 values joined in list
     * order; a null value counts as "".
     */
    public static String hexDigest(String algorithm, List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (value != null) {
                joined.append(value);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same signature as {@link #sign(List)}, under the name some callers use.
     */
    public static String signParams(List<String> values) {
        return sign(values);
    }

    /** The typeface of title bars and password fields: the system default, not monospace. */
    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    /** The title bar's bottom line: none (a transparent drawable). */
    public static Drawable getTitleBarLine() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /** The app's version code, or 0 when the package lookup fails. */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The app's version name, or "" when the package lookup fails or names none. */
    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Whether an activity of this class is the base or the top of one of the app's tasks. */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : manager.getRunningTasks(100)) {
            for (ComponentName name : new ComponentName[]{task.baseActivity, task.topActivity}) {
                if (name != null && name.getClassName().equals(activityClass.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
