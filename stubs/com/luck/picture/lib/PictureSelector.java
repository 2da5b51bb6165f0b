// Stand-in for PictureSelector v2 (PictureSelector): picks through the system picker or camera; the picked files are copied into the app cache.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private static final String TAG = "PictureSelector";
    /** Longest side of a compressed copy, in pixels. */
    private static final int COMPRESS_MAX_SIDE = 1280;

    static Context appContext;
    /** Where the camera of the last request writes its photo; null when it was given no file. */
    static File captureFile;
    static boolean compress;
    static int maxSelectNum = 1;
    private static int fileCounter;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The files of a picker or camera result: content:// picks are copied into the cache, the
     * camera's file (or its thumbnail) is used as it is. With compress(true) each image also gets a
     * downscaled JPEG copy as its compress path.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // The library reads back the list its own picker put into the intent. Here the list is
        // rebuilt from the returned Uris, the camera file or its thumbnail. Without an earlier
        // create call, appContext is null and the result is empty.
        List<LocalMedia> result = new ArrayList<>();
        Context context = appContext;
        if (context == null) {
            return result;
        }
        File capture = captureFile;
        captureFile = null;
        try {
            if (capture != null && capture.length() > 0) {
                result.add(media(context, capture, "image/jpeg"));
                return result;
            }
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File thumb = newCacheFile(context, ".jpg");
                writeJpeg((Bitmap) data.getExtras().get("data"), thumb, 100);
                result.add(media(context, thumb, "image/jpeg"));
            }
            for (Uri uri : uris) {
                if (uri == null || result.size() >= maxSelectNum) {
                    continue;
                }
                String type = context.getContentResolver().getType(uri);
                if (type == null) {
                    type = "image/jpeg";
                }
                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                File copy = newCacheFile(context, ext == null ? "" : "." + ext);
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    continue;
                }
                try (InputStream is = in; OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = is.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                result.add(media(context, copy, type));
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read the picked media", e);
        }
        return result;
    }

    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (medias != null && position >= 0 && position < medias.size()) {
            // The library shows its own preview screen here. This stub hands the file to whatever
            // app answers ACTION_VIEW, and a null list or an out-of-range position does nothing.
            view(medias.get(position).getPath(), "image/*");
        }
    }

    public void externalPictureVideo(String path) {
        // The library plays video and audio in its own screens, while this stub opens an external
        // viewer through view.
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        if (path == null) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : fileUri(activity, new File(path));
        if (uri == null) {
            uri = Uri.fromFile(new File(path));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "no viewer for " + path, e);
        }
    }

    private static LocalMedia media(Context context, File file, String type) throws IOException {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setPictureType(type);
        // Compression here is a plain downscale to a JPEG of at most 1280 px at quality 80, unlike
        // the library's own compressor. The compressed copy is a separate cache file, and the
        // original path stays as the path.
        if (compress && type.startsWith("image")) {
            File small = compressImage(context, file);
            if (small != null) {
                media.setCompressPath(small.getAbsolutePath());
                media.setCompressed(true);
            }
        }
        return media;
    }

    /** A JPEG copy whose longest side is at most COMPRESS_MAX_SIDE; null when the file is no image. */
    private static File compressImage(Context context, File src) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = newCacheFile(context, ".jpg");
        writeJpeg(bitmap, out, 80);
        bitmap.recycle();
        return out;
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    static synchronized File newCacheFile(Context context, String ext) {
        File dir = new File(context.getCacheDir(), "picture");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + (fileCounter++) + ext);
    }

    /**
     * A Uri other apps may open for a cache file: through the app's FileProvider
     * ("<package>.fileprovider") when the manifest declares one, else a file:// Uri below API 24;
     * null when neither is allowed.
     */
    static Uri fileUri(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            try {
                return FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "the file provider does not share " + file, e);
            }
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(file) : null;
    }
}
