package com.zaldavia.lyt.utils;

import android.content.Context;

import com.zaldavia.lyt.other.AppApplication;

import java.io.File;

/** Where the old share screens keep the pictures they download for a share. */
public class StorageUtils {

    /** The picture folder (made when missing), ending with "/": the app's external cache, else its cache. */
    public static String getImageDir() {
        Context context = AppApplication.getContext();
        File base = context == null ? null : context.getExternalCacheDir();
        if (base == null && context != null) {
            base = context.getCacheDir();
        }
        File dir = new File(base == null ? new File(System.getProperty("java.io.tmpdir")) : base, "images");
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
