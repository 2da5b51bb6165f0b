// Stand-in for afinal's FinalHttp: real HTTP (HttpURLConnection) on background threads, callbacks on the main looper.
// It routes the app's own hosts (*.example) to the stand-in server named by system property lyt.server (see mapUrl).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class FinalHttp {

    /** System property naming the stand-in server's base URL, e.g. http://127.0.0.1:8080. */
    public static final String SERVER_PROPERTY = "lyt.server";

    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });

    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private String charset = "utf-8";
    private SSLSocketFactory sslSocketFactory;

    public FinalHttp() {
    }

    /**
     * Sends a URL whose host ends with ".example" (the app's own hosts) to the base named by the
     * lyt.server system property, keeping path and query. Other URLs, and all URLs when the
     * property is unset, are returned as they are.
     */
    public static String mapUrl(String url) {
        // afinal's FinalHttp has no such routing step; it sends every URL as given.
        String base = System.getProperty(SERVER_PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int start = schemeEnd + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        host = host.substring(host.lastIndexOf('@') + 1);
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        if (!host.toLowerCase(Locale.ROOT).endsWith(".example")) {
            return url;
        }
        String rest = url.substring(end);
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + rest;
    }

    /** Sets a header sent with every later request of this instance (a header of the same name is replaced). */
    public void addHeader(String header, String value) {
        synchronized (headers) {
            headers.put(header, value);
        }
    }

    /** Charset used to encode parameters and to decode responses that name none. */
    public void configCharset(String charSet) {
        if (charSet != null && charSet.trim().length() > 0) {
            this.charset = charSet;
        }
    }

    public void configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        get(url, null, callBack);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        execute("GET", url, params, callBack, null);
    }

    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        post(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        execute("POST", url, params, callBack, null);
    }

    public void delete(String url, AjaxCallBack<? extends Object> callBack) {
        execute("DELETE", url, null, callBack, null);
    }

    /** GETs url into the file target; onSuccess gets that File. */
    public void download(String url, String target, AjaxCallBack<File> callback) {
        execute("GET", url, null, callback, new File(target));
    }

    private void execute(final String method, final String url, final AjaxParams params,
                         final AjaxCallBack<?> callBack, final File target) {
        final Map<String, String> headerCopy;
        synchronized (headers) {
            headerCopy = new LinkedHashMap<String, String>(headers);
        }
        final String cs = charset;
        final SSLSocketFactory ssl = sslSocketFactory;
        // Only onSuccess or onFailure is ever called on the callback; afinal's own FinalHttp also
        // calls onStart before the request and onLoading with progress, which never happen here.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String requestUrl = mapUrl(url);
                    boolean hasBody = "POST".equals(method);
                    if (!hasBody && params != null) {
                        String query = params.getParamString(cs);
                        if (query.length() > 0) {
                            requestUrl += (requestUrl.indexOf('?') >= 0 ? "&" : "?") + query;
                        }
                    }
                    conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                    if (ssl != null && conn instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) conn).setSSLSocketFactory(ssl);
                    }
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    for (Map.Entry<String, String> h : headerCopy.entrySet()) {
                        if (h.getKey() != null && h.getValue() != null) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    if (hasBody) {
                        conn.setDoOutput(true);
                        byte[] body;
                        if (params != null && params.hasFiles()) {
                            String boundary = "----afinal" + Long.toHexString(System.nanoTime());
                            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                            ByteArrayOutputStream buf = new ByteArrayOutputStream();
                            params.writeMultipart(buf, boundary, cs);
                            body = buf.toByteArray();
                        } else {
                            conn.setRequestProperty("Content-Type",
                                    "application/x-www-form-urlencoded; charset=" + cs);
                            body = params == null ? new byte[0] : params.getParamString(cs).getBytes(cs);
                        }
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    if (status >= 300) {
                        String text = in == null ? "" : decode(readAll(in), conn.getContentType(), cs);
                        String msg = text.length() > 0 ? text : conn.getResponseMessage();
                        deliverFailure(callBack, new IOException("HTTP " + status + " " + conn.getResponseMessage()),
                                status, msg);
                    } else if (target != null) {
                        File parent = target.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        OutputStream out = new FileOutputStream(target);
                        try {
                            copy(in, out);
                        } finally {
                            out.close();
                        }
                        deliverSuccess(callBack, target);
                    } else {
                        deliverSuccess(callBack, decode(readAll(in), conn.getContentType(), cs));
                    }
                } catch (Throwable t) {
                    deliverFailure(callBack, t, 0, t.getMessage() != null ? t.getMessage() : t.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /** Decodes with the charset the response names, else with the configured one. */
    private static String decode(byte[] bytes, String contentType, String fallback) {
        String cs = fallback;
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    cs = part.substring(8).replace("\"", "").trim();
                }
            }
        }
        try {
            return new String(bytes, Charset.forName(cs));
        } catch (RuntimeException e) {
            return new String(bytes, Charset.forName(fallback));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        if (in == null) {
            return;
        }
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliverSuccess(final AjaxCallBack<?> callBack, final Object result) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((AjaxCallBack<Object>) callBack).onSuccess(result);
            }
        });
    }

    private static void deliverFailure(final AjaxCallBack<?> callBack, final Throwable t,
                                       final int errorNo, final String strMsg) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
