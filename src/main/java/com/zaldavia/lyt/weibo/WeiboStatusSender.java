/*
 * Sends a status text and an optional picture as one multipart POST to the share endpoint. upload
 * starts a new thread for each call, and post builds the body by hand and reads the reply. The
 * outcome returns through a main-thread Handler: the reply body goes to onComplete, or the
 * exception to onWeiboException. The token string in the URL is the one WeiboTokenStore recorded
 * when it read that token, looked up through tokenOf.
 */
package com.zaldavia.lyt.weibo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.g;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a Weibo status with a picture through the Weibo open API (statuses/share), with the
 * user's access token. The listener hears the answer on the main thread.
 */
public class WeiboStatusSender {

    private static final String SHARE_URL = "https://api.weibo.com/2/statuses/share.json";

    private final a_2 accessToken;

    public WeiboStatusSender(a_2 accessToken) {
        this.accessToken = accessToken;
    }

    public void upload(final String status, final Bitmap picture, final g listener) {
        // The Handler is bound to the main looper, so it works whichever thread calls upload.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = post(status, picture);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(e);
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String status, Bitmap picture) throws IOException {
        // The boundary must not occur inside any part; the current milliseconds make it differ for
        // each request.
        String boundary = "----weibo" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(SHARE_URL + "?access_token="
                + URLEncoder.encode(WeiboTokenStore.tokenOf(accessToken), "UTF-8")).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = null;
        InputStream in = null;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int code;
        try {
            out = new DataOutputStream(conn.getOutputStream());
            // Each part starts with "--" and the boundary, and a blank line ends its headers; the
            // status is written as UTF-8 bytes.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n").getBytes("UTF-8"));
            out.write(status.getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
            if (picture != null) {
                ByteArrayOutputStream image = new ByteArrayOutputStream();
                // The bitmap is compressed in memory to JPEG at quality 90, and those bytes form
                // the "pic" part.
                picture.compress(Bitmap.CompressFormat.JPEG, 90, image);
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"pic.jpg\"\r\n"
                        + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                out.write(image.toByteArray());
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter is the boundary with "--" on both sides.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            // Closing the output ends the request body before the response code is read.
            out.close();
            code = conn.getResponseCode();
            in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) != -1) {
                result.write(buffer, 0, n);
            }
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
            if (in != null) {
                try { in.close(); } catch (IOException ignored) { }
            }
            conn.disconnect();
        }
        String body = result.toString("UTF-8");
        // Only 200 counts as success. Any other code, even one below 400, becomes an IOException
        // carrying the code and the body.
        if (code != 200) {
            throw new IOException("HTTP " + code + " " + body);
        }
        return body;
    }
}
