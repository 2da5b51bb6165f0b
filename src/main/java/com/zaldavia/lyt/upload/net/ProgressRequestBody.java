/*
 * Streams a file to the request in 2048-byte chunks and reports progress as it goes. After each
 * chunk written to the sink, the percentage sent is posted to a main-looper handler, so every
 * callback runs on the main thread in the order it was posted. A read or write error posts onError
 * and is rethrown. A completed write posts onFinish.
 */
package com.zaldavia.lyt.upload.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file part that reports how much of the file is sent, in percent, on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private static final int BUFFER_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        // Matches the bytes writeTo sends only while the file is not changed during the upload.
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long sent = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                sent += read;
                // For example, 4096 of 10000 bytes gives 40. Multiplying by 100 before dividing
                // keeps the whole numbers. An empty file reports 100.
                final int percentage = total > 0 ? (int) (100 * sent / total) : 100;
                mHandler.post(() -> mListener.onProgressUpdate(percentage));
            }
        } catch (IOException e) {
            mHandler.post(mListener::onError);
            // Rethrowing lets OkHttp fail the call as well.
            throw e;
        }
        mHandler.post(mListener::onFinish);
    }
}
