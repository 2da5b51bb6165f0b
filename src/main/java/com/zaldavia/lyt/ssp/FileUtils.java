package com.zaldavia.lyt.ssp;

import java.io.File;

/** File helpers of the settings screen. */
public class FileUtils {

    /** The bytes of all files under the folder (0 for a missing folder; a file counts itself). */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
