// Stand-in for afinal's AjaxParams: request parameters; FinalHttp sends them as query, form or multipart body.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public AjaxParams() {
    }

    /** A null key or value is left out. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /** The file is sent as a multipart part; it must exist when it is put. */
    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }

    /** True when a file was put: FinalHttp then posts multipart/form-data. */
    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    /** The text parameters as key=value pairs joined by '&', URL-encoded in the given charset. */
    public String getParamString(String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(e.getValue(), charset));
        }
        return sb.toString();
    }

    /** The text parameters as a UTF-8 query string. */
    public String getParamString() {
        try {
            return getParamString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes all parameters as a multipart/form-data body with the given boundary. */
    public void writeMultipart(OutputStream out, String boundary, String charset) throws IOException {
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=" + charset + "\r\n\r\n").getBytes(charset));
            out.write(e.getValue().getBytes(charset));
            out.write("\r\n".getBytes(charset));
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            File file = e.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(charset));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
    }
}
