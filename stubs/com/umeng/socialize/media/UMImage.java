// Stand-in for Umeng image share media (UMImage): an image by address or a local file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private File file;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File asFileImage() {
        return file;
    }
}
