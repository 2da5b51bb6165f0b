// Stand-in for AndroidVideoCache's HttpProxyCacheServer without the local proxy: a fully cached video is played from its file, any other from its own URL.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.fileNameGenerator = builder.fileNameGenerator;
    }

    /** A file:// URL of the cached file when url is fully cached in the cache directory, else url itself. */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        File file = new File(cacheRoot, fileNameGenerator.generate(url));
        if (file.isFile() && file.length() > 0) {
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public static final class Builder {

        private File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
            this.fileNameGenerator = new FileNameGenerator() {
                @Override
                public String generate(String url) {
                    return md5(url);
                }
            };
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        /** Accepted for the caller; this stand-in writes no cache files, so there is nothing to trim. */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
