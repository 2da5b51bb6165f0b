package com.zaldavia.lyt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the old web, forum and share screens: network state, file names, forum list
 * texts and the WeChat thumbnail data.
 */
public class CommonUtils {

    /** WeChat refuses a thumbnail over 32 KB; 150 px squares stay well below. */
    private static final int THUMB_SIZE = 150;
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A file name from the current time, e.g. "20240131_153045_123". */
    public static String currentTimeName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** A file name for a downloaded image, from the current time. */
    public static String createFileName() {
        return currentTimeName();
    }

    /** A scaled-down copy of the bitmap for a share thumbnail. */
    public static Bitmap createThumbnail(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    /** The bitmap as PNG bytes. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bitmap as a thumbnail within WeChat's size limit: scaled down, then JPEG of falling quality. */
    public static byte[] compressBitmap(Bitmap bitmap) {
        Bitmap thumb = createThumbnail(bitmap);
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > THUMB_MAX_BYTES && quality > 10);
        return data;
    }

    /** The app icon as WeChat thumbnail data. */
    public static byte[] iconToThumbData(Bitmap icon) {
        return compressBitmap(icon);
    }

    /** A forum subject as plain text (the forum sends it with HTML entities). */
    public static String formatSubject(String subject) {
        return TextUtils.isEmpty(subject) ? "" : Html.fromHtml(subject).toString().trim();
    }

    /** A forum post time: Unix seconds as "yyyy-MM-dd HH:mm", other forms as their plain text. */
    public static String formatPostTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time) * 1000L));
        }
        return Html.fromHtml(time).toString().trim();
    }

    /** A unique transaction id for a WeChat request, e.g. "webpage1700000000000". */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** A drawable resource decoded as a bitmap (the old launch screen's bottom picture). */
    public static Bitmap readBitmap(Context context, int resId) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
