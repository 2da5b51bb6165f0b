/*
 * Warms a video cache by downloading a clip through the proxy from AppApplication.getProxy and
 * discarding the bytes. Later playback through the same proxy can then be served from its cache.
 * It runs as a Runnable, so it can be handed to a worker thread, and every failure is ignored.
 */
package com.zaldavia.lyt.utils;

import android.content.Context;

import com.zaldavia.lyt.other.AppApplication;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PreloadTask implements Runnable {

    public String videoUrl;
    public Context context;

    public PreloadTask(String videoUrl, Context context) {
        this.videoUrl = videoUrl;
        this.context = context;
    }

    @Override
    public void run() {
        start();
    }

    private void start() {
        HttpURLConnection urlConnection = null;
        try {
            // Requests the proxy's URL for the video, not the video URL itself, so the download
            // passes through the proxy.
            String proxyUrl = AppApplication.getProxy(context).getProxyUrl(videoUrl);
            URL url = new URL(proxyUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Allows 5000 ms to connect and 5000 ms per read. A stall past either limit throws,
            // and the preload ends silently.
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setReadTimeout(5 * 1000);
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            int totalRead = -1;
            byte[] buffer = new byte[1024 * 8];
            int read;
            // 读取数据以便代理缓存视频
            while ((read = inputStream.read(buffer)) != -1) {
                totalRead += read;
            }
        } catch (Exception e) {
            // 预加载失败时忽略
        } finally {
            if (urlConnection != null) {
                // Disconnect runs after both success and failure.
                urlConnection.disconnect();
            }
        }
    }
}
