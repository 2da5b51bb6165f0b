/*
 * Stands in for the app's backend server, which cannot be had: the JSON API under /app/ on the
 * app's *.example hosts (routed by path only), the web pages those hosts serve, the images the data
 * names and the uploaded files. Built on com.sun.net.httpserver and Gson; the endpoints live in
 * Api, the seed data in the JSON files of stubs/server/data (system property lyt.server.data).
 * Start: java ... server.StubServer [port]; in tests: StubServer.start(0).url().
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Api api;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port, Path data) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        base = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort();
        api = new Api(base, loopback.getHostAddress(), data);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on " + server.url() + " (data " + server.api.dataDir + ")");
        System.out.println("[server] point the app at it with -Dlyt.server=" + server.url());
    }

    /** Starts a server on the port (0 = a free one), seeded from lyt.server.data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, Paths.get(System.getProperty("lyt.server.data", "stubs/server/data")));
    }

    /** The base URL, e.g. http://127.0.0.1:PORT, without a trailing slash. */
    public String url() {
        return base;
    }

    /** The login code last issued to a mobile by uc/sms/ (or texted by the forum's api/sendsms.php), or null. */
    public String smsCode(String mobile) {
        synchronized (api) {
            String[] entry = api.sms.get(mobile);
            return entry == null ? api.smsSent.get(mobile) : entry[0];
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req req = new Req(ex);
            if (path.startsWith("/app/") || path.startsWith("/v2/ia/favorite/list") || path.endsWith(".php")
                    || path.startsWith("/appapi/")) {
                synchronized (api) {
                    body = GSON.toJson(api.call(req)).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/upload/")) {
                Object[] file;
                synchronized (api) {
                    file = api.uploads.get(path.substring(8));
                }
                if (file == null) throw new Fail(404, "文件不存在");
                type = (String) file[0];
                body = (byte[]) file[1];
            } else if (path.matches(".*\\.(png|jpe?g|gif|webp)")) {
                type = "image/png";
                body = image(path);
            } else if (path.matches(".*\\.\\w+") && !path.endsWith(".html")) {
                throw new Fail(404, "文件不存在");
            } else {
                type = "text/html; charset=utf-8";
                synchronized (api) {
                    body = api.page(path, req).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail f) {
            type = "application/json; charset=utf-8";
            System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + f.status + " " + f.getMessage());
            status = f.status;
            body = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            type = "application/json; charset=utf-8";
            status = 500;
            body = error(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(int status, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", status);
        err.addProperty("message", message);
        return GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
    }

    /** A plain 160x100 PNG in one colour picked from the name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int w = 160, h = 100, rgb = (name.hashCode() & 0xbfbfbf) | 0x404040;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            images.put(name, png = out.toByteArray());
        }
        return png;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** An error answered as a non-200 status with {code, message}. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path under /app/, query and form fields merged, uploaded files. */
    static class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Object[]> files = new LinkedHashMap<>();
        final String token;
        String charset = "UTF-8";
        Matcher match;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            p = p.startsWith("/app/") ? p.substring(5) : p.substring(1);
            path = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                charset = type != null && type.toLowerCase().contains("charset=") ? type.substring(type.toLowerCase().indexOf("charset=") + 8).trim() : "UTF-8";
                parseForm(new String(body, StandardCharsets.ISO_8859_1));
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || auth.trim().isEmpty()) auth = ex.getRequestHeaders().getFirst("token");
            auth = auth == null ? "" : auth.trim();
            token = auth.startsWith("Bearer") ? auth.substring(6).trim() : auth;
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(decode(pair.substring(0, eq), charset), decode(pair.substring(eq + 1), charset));
            }
        }

        /** Form values are decoded in the charset the request names (the old forum client sends gbk). */
        private static String decode(String s, String charset) {
            try {
                return URLDecoder.decode(s, charset);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        private void parseMultipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ctype = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
                if (file.find()) {
                    files.put(name.group(1), new Object[]{ctype.find() ? ctype.group(1) : "application/octet-stream",
                            content.getBytes(StandardCharsets.ISO_8859_1), file.group(1)});
                } else {
                    params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String group(int group) {
            return match.group(group);
        }
    }
}
