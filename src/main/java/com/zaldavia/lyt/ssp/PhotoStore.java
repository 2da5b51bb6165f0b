package com.zaldavia.lyt.ssp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldavia.lyt.other.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The reduced JPEG copies of the chosen pictures that the tip-off screen uploads: a copy of
 * "/dir/NAME.jpg" is savePath + "NAME.JPEG".
 */
public class PhotoStore {

    /** Longest side of a copy, in pixels. */
    static final int MAX_SIDE = 1024;

    public static final String savePath = folder();

    private static String folder() {
        Context context = AppApplication.getContext();
        File base = context == null ? null : context.getExternalCacheDir();
        if (base == null && context != null) {
            base = context.getCacheDir();
        }
        File dir = new File(base == null ? new File(System.getProperty("java.io.tmpdir")) : base, "photos");
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /** The name a picture's copy gets: its file name without the extension. */
    public static String nameOf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** Reads the picture at path no larger than MAX_SIDE; null when it is no picture. */
    public static Bitmap load(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the copy of the picture at path (unless it exists); returns the copy's path, or null. */
    public static String saveCopy(String path) {
        File copy = new File(savePath + nameOf(path) + ".JPEG");
        if (copy.exists()) {
            return copy.getPath();
        }
        Bitmap bitmap = load(path);
        if (bitmap == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(copy)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return copy.getPath();
        } catch (IOException e) {
            copy.delete();
            return null;
        }
    }
}
