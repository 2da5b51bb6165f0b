/*
 * Part of the stand-in for the app's backend server (see StubServer): the endpoints under /app/
 * and the in-memory store they work on, seeded from the JSON files in the data directory.
 * Signatures are checked as util.SignUtils makes them and only logged when they differ; encrypted
 * bodies are read with util.BodyEncoder.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import server.StubServer.Fail;
import server.StubServer.Req;
import util.BodyEncoder;
import util.SignUtils;

class Api {

    static final int PAGE = 8;
    /** Secrets the app puts into signed value lists (sign salt, nonce, login secrets). */
    static final String[] SECRETS = {"YOUR_SIGN_SALT", "SIGN_NONCE_PLACEHOLDER", "SIGN_SECRET_PLACEHOLDER", "l4Eb1_E__c3Ca1"};

    interface Handler {
        JsonElement on(Req r) throws Exception;
    }

    final String base;
    final Path dataDir;
    private final List<Object[]> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private final JsonObject config, specials, accounts, community, services, feedHeads;
    private final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    private final List<JsonObject> says = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, List<String>> favs = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();
    private final Map<String, String> layouts = new HashMap<>();
    private final Map<String, List<Integer>> history = new HashMap<>();
    private final Map<String, Map<String, String>> votes = new HashMap<>();
    private final Map<String, List<JsonObject>> ledger = new HashMap<>();
    private final Map<String, JsonObject> faceOrders = new HashMap<>();
    final Map<String, Object[]> uploads = new LinkedHashMap<>();
    private final Map<String, String> devices = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    Api(String base, String host, Path dataDir) throws IOException {
        this.base = base;
        this.dataDir = dataDir;
        config = load("config.json", host);
        specials = load("specials.json", host);
        accounts = load("accounts.json", host);
        community = load("community.json", host);
        services = load("services.json", host);
        JsonObject news = load("news.json", host);
        feedHeads = news.getAsJsonObject("feeds");
        for (JsonElement e : news.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            int id = integer(a, "id");
            def(a, "url", base + "/a/" + id + ".html");
            def(a, "thumb", base + "/img/news" + id + ".png");
            def(a, "opentype", "1");
            // a short-video row (showtype 9) carries its video as a row of the v4/video answer
            if (str(a, "showtype").equals("9")) def(a, "description", arr(Collections.singletonList(obj("id", id, "content", a.get("title"),
                    "thumb", a.get("thumb"), "video_url", a.get("video_src"), "num_zan", 0, "avatar", "", "uname", catname(integer(a, "catid")), "num_cmt", 0))).toString());
            def(a, "description", "");
            def(a, "link", "");
            def(a, "corner", "");
            def(a, "mediatype", "");
            def(a, "video_src", "");
            def(a, "real_id", String.valueOf(id));
            def(a, "catname", catname(integer(a, "catid")));
            if (!a.has("thumbs")) a.add("thumbs", new JsonArray());
            articles.put(id, a);
        }
        for (JsonElement e : community.getAsJsonArray("says")) says.add(e.getAsJsonObject());
        for (JsonElement e : community.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id", String.valueOf(++nextId));
            comments.add(c);
        }
        routes();
        oldScreens(host);
    }

    private JsonObject load(String name, String host) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return StubServer.GSON.fromJson(text.replace("{server}", base).replace("{host}", host), JsonObject.class);
    }

    // ---------------------------------------------------------------- routing

    private void on(String method, String path, Handler h) {
        routes.add(new Object[]{method, Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)")), h});
    }

    JsonElement call(Req r) throws Exception {
        String path = r.path.equals("v2/ia/favorite/list") ? "ia/favorite/list" : r.path;
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (m.matches() && (route[0].equals("*") || route[0].equals(r.method))) {
                r.match = m;
                checkSign(r);
                JsonElement out = ((Handler) route[2]).on(r);
                System.out.println("[server] " + r.method + " /app/" + path + " " + r.params.keySet());
                return out;
            }
        }
        throw new Fail(404, "接口不存在: " + r.method + " " + path);
    }

    /** Logs a signature that no choice of token, secret and sent values reproduces. */
    private void checkSign(Req r) throws Exception {
        String sig = r.params.get("signature");
        if (sig == null) return;
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("signature") && !e.getKey().equals("timestamp")) values.add(e.getValue());
        }
        values.addAll(Arrays.asList(r.match.group().split("/")));
        int n = Math.min(values.size(), 10);
        for (int mask = 0; mask < (1 << n); mask++) {
            for (String secret : SECRETS) {
                for (String token : new String[]{r.token, ""}) {
                    List<String> list = new ArrayList<>(Arrays.asList(token, r.param("timestamp"), secret));
                    for (int i = 0; i < n; i++) if ((mask & (1 << i)) != 0) list.add(values.get(i));
                    Collections.sort(list);
                    if (sig.equals(SignUtils.sign(list)) || sig.equalsIgnoreCase(sha1(list))) return;
                }
            }
        }
        System.out.println("[server] signature mismatch (accepted) " + r.method + " " + r.path);
    }

    private static String sha1(List<String> list) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", list).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : StubServer.GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonObject ok(Object data) {
        return obj("code", 0, "message", "ok", "data", data);
    }

    static JsonObject done(String message) {
        return obj("code", 0, "message", message);
    }

    static JsonObject rows(String key, List<JsonObject> list) {
        return ok(obj(key, arr(list)));
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static <T> List<T> page(List<T> list, int page) {
        return page(list, page, PAGE);
    }

    /** Comment lists come 20 a page: the comment screens take a shorter page as the last one. */
    static final int CMT_PAGE = 20;

    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Items after the cursor id (newest-first lists), at most size of them. */
    static List<JsonObject> after(List<JsonObject> list, int lastid, int size) {
        return list.stream().filter(a -> lastid <= 0 || integer(a, "id") < lastid).limit(size).collect(Collectors.toList());
    }

    static int lastId(List<JsonObject> rows) {
        return rows.isEmpty() ? 0 : rows.get(rows.size() - 1).get("id").getAsInt();
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static int integer(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static void def(JsonObject o, String key, Object value) {
        if (!o.has(key)) o.add(key, StubServer.GSON.toJsonTree(value));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        return list.stream().filter(x -> str(x, "id").equals(id)).findFirst().orElse(null);
    }

    private JsonObject user(Req r) {
        String uid = tokens.get(r.token);
        return uid == null ? null : users.get(uid);
    }

    private String uid(Req r) {
        JsonObject u = user(r);
        return u == null ? "" : str(u, "uid");
    }

    /** The logged-in user's id, or a 401 {code, message} for a missing or unknown token. */
    private String need(Req r) {
        String uid = uid(r);
        if (uid.isEmpty()) throw new Fail(401, "请先登录");
        return uid;
    }

    private Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    /** Books the points; returns them as the answers of the actions that earn them carry them, {"str", "val"}. */
    private JsonObject award(String uid, String action, int score) {
        JsonObject u = users.get(uid);
        u.addProperty("score", String.valueOf(num(str(u, "score")) + score));
        ledger.computeIfAbsent(uid, k -> new ArrayList<>()).add(0,
                obj("id", newId(), "action", action, "score", "+" + score, "addtime", now()));
        return obj("str", action, "val", "+" + score);
    }

    private void record(String kind, Req r, Object... extra) {
        JsonObject o = obj(extra);
        o.addProperty("kind", kind);
        if (!o.has("uid")) o.addProperty("uid", uid(r));
        o.addProperty("time", now());
        reports.add(o);
        System.out.println("[server] recorded " + kind + " " + o);
    }

    // ---------------------------------------------------------------- views

    private String catname(int catid) {
        for (JsonElement e : config.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("catid").getAsInt() == catid) return e.getAsJsonObject().get("name").getAsString();
        }
        JsonObject acc = byId(list(accounts, "accounts"), String.valueOf(catid));
        return acc == null ? "" : str(acc, "title");
    }

    private JsonObject article(String id) {
        JsonObject a = articles.get(num(id));
        if (a == null) throw new Fail(404, "内容不存在");
        return a;
    }

    private List<JsonObject> articles(Predicate<JsonObject> filter) {
        return articles.values().stream().filter(filter)
                .sorted(Comparator.comparingInt((JsonObject a) -> integer(a, "id")).reversed()).collect(Collectors.toList());
    }

    private List<JsonObject> ofCat(int catid) {
        return articles(a -> integer(a, "catid") == catid);
    }

    /** An article in the shapes the lists read (NewsRow, News_Entity.news, RowsBean, card item). */
    private JsonObject news(JsonObject a, String uid) {
        JsonObject v = a.deepCopy();
        String id = str(a, "id");
        v.addProperty("plsum", comments("news", id).size());
        v.addProperty("isZan", set(likes, "news:" + id).contains(uid));
        v.addProperty("videoSrc", str(a, "video_src"));
        v.addProperty("realId", str(a, "real_id"));
        return v;
    }

    private List<JsonObject> news(List<JsonObject> list, String uid) {
        return list.stream().map(a -> news(a, uid)).collect(Collectors.toList());
    }

    private JsonObject say(JsonObject s, String uid) {
        JsonObject v = s.deepCopy();
        String id = str(s, "id");
        def(v, "avatar", base + "/img/u" + str(s, "uid") + ".png");
        for (String k : new String[]{"video_url", "contacts", "thumb", "ip"}) def(v, k, "");
        for (String k : new String[]{"status", "top", "isvideo", "num_read", "num_share"}) def(v, k, k.equals("status") ? 1 : 0);
        JsonObject topic = byId(list(community, "topics"), str(s, "catid"));
        v.addProperty("catname", topic == null ? "" : str(topic, "title"));
        v.addProperty("num_zan", set(likes, "say:" + id).size());
        v.addProperty("num_cmt", comments("say", id).size());
        v.addProperty("isZan", set(likes, "say:" + id).contains(uid));
        return v;
    }

    /** Posts as SayEntity views, pinned first, then newest first. */
    private List<JsonObject> says(Predicate<JsonObject> filter, String uid) {
        return says.stream().filter(filter).map(s -> say(s, uid)).sorted(Comparator.comparingInt((JsonObject s) -> integer(s, "top"))
                .thenComparingInt(s -> integer(s, "id")).reversed()).collect(Collectors.toList());
    }

    private JsonObject sayOf(String id) {
        JsonObject s = byId(says, id);
        if (s == null) throw new Fail(404, "内容不存在");
        return s;
    }

    /** A help row (RowItem, camelCase keys) from a post. */
    private JsonObject helpRow(JsonObject s) {
        return obj("id", s.get("id"), "catid", s.get("catid"), "catname", s.get("catname"), "uid", str(s, "uid"),
                "uname", s.get("uname"), "avatar", s.get("avatar"), "content", s.get("content"), "contacts", s.get("contacts"),
                "inputTime", s.get("inputtime"), "ip", s.get("ip"), "ipRegion", s.get("ip"), "isVideo", s.get("isvideo"),
                "numCmt", str(s, "num_cmt"), "numRead", str(s, "num_read"),
                "numShare", str(s, "num_share"), "numZan", str(s, "num_zan"), "pics", s.get("pics"),
                "section", 0, "status", s.get("status"), "thumb", s.get("thumb"), "top", s.get("top"), "videoUrl", s.get("video_url"));
    }

    private List<JsonObject> comments(String kind, String newsid) {
        return comments.stream().filter(c -> str(c, "kind").equals(kind) && str(c, "newsid").equals(newsid))
                .collect(Collectors.toList());
    }

    private JsonObject comment(JsonObject c) {
        JsonObject v = c.deepCopy();
        def(v, "avatar", base + "/img/u" + str(c, "uid") + ".png");
        def(v, "pre_id", 0);
        JsonObject pre = byId(comments, str(v, "pre_id"));
        v.addProperty("pre_uname", pre == null ? "" : str(pre, "display_name"));
        v.addProperty("pre_avatar", pre == null ? "" : comment(pre).get("avatar").getAsString());
        v.addProperty("ding", set(likes, "cmt:" + str(c, "id")).size());
        String newsid = str(c, "newsid");
        boolean isNews = str(c, "kind").equals("news");
        JsonObject target = isNews ? articles.get(num(newsid)) : byId(says, newsid);
        v.addProperty("title", target == null ? "" : target.get(isNews ? "title" : "content").getAsString());
        v.addProperty("catid", target == null ? 0 : integer(target, "catid"));
        v.addProperty("real_id", num(newsid));
        v.addProperty("opentype", isNews ? "1" : "say");
        v.addProperty("showtype", "1");
        for (String k : new String[]{"status", "top", "elite"}) def(v, k, k.equals("status") ? 1 : 0);
        def(v, "ip", "山东");
        return v;
    }

    private JsonObject account(JsonObject a, String uid) {
        String id = str(a, "id");
        JsonObject cat = byId(list(accounts, "catlog"), str(a, "cat"));
        List<JsonObject> latest = ofCat(num(id));
        return obj("id", id, "title", a.get("title"), "desc", a.get("desc"), "icon", a.get("icon"), "thumb", a.get("icon"),
                "thumbs", new JsonArray(), "catname", cat.get("catname"), "corner", "",
                "inputtime", latest.isEmpty() ? "" : latest.get(0).get("inputtime").getAsString(),
                "readnum", latest.stream().mapToInt(x -> integer(x, "readnum")).sum(),
                "is_sub", set(follows, uid).contains("acc:" + id) ? 1 : 0,
                "catid", id, "image", a.get("icon"));
    }

    private List<JsonObject> accountList(Predicate<JsonObject> filter, String uid) {
        return list(accounts, "accounts").stream().filter(filter).map(a -> account(a, uid)).collect(Collectors.toList());
    }

    private JsonObject channel(JsonObject c, int index) {
        return obj("id", c.get("id"), "name", c.get("name"), "catid", c.get("catid"), "index", index,
                "fixed", c.has("fixed") && c.get("fixed").getAsBoolean(), "addtime", "2024-05-01 00:00:00");
    }

    /** The user's channels: their saved layout, else the default set; fixed channels always first. */
    private List<JsonObject> myChannels(String uid) {
        List<JsonObject> all = list(config, "channels");
        List<JsonObject> mine = new ArrayList<>();
        all.stream().filter(c -> c.has("fixed")).forEach(mine::add);
        String layout = layouts.get(uid);
        if (layout == null) {
            all.stream().filter(c -> c.has("def") && !mine.contains(c)).forEach(mine::add);
        } else {
            for (String catid : layout.split(",")) {
                all.stream().filter(c -> str(c, "catid").equals(catid.trim()) && !mine.contains(c)).forEach(mine::add);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < mine.size(); i++) out.add(channel(mine.get(i), i));
        return out;
    }

    private List<JsonObject> cardMenus() {
        List<JsonObject> menus = new ArrayList<>();
        for (JsonElement c : config.getAsJsonArray("card_menu")) {
            menus.add(obj("catid", c.getAsInt(), "image", base + "/img/card" + c.getAsInt() + ".png", "catname", catname(c.getAsInt())));
        }
        return menus;
    }

    private List<JsonObject> areas() {
        return list(config, "channels").stream().filter(c -> integer(c, "group") == 3)
                .map(c -> obj("catid", str(c, "catid"), "catname", c.get("name"), "image", base + "/img/area" + c.get("catid") + ".png"))
                .collect(Collectors.toList());
    }

    /** A feed answer: header blocks on the first page, then one "news" block per row after the cursor. */
    private JsonObject feed(Req r, String headKey, List<JsonObject> rows, int cursor, String page) {
        String uid = uid(r);
        JsonArray feeds = new JsonArray();
        if (cursor <= 0 && headKey != null && feedHeads.has(headKey)) {
            for (JsonElement e : feedHeads.getAsJsonArray(headKey)) {
                JsonObject block = e.getAsJsonObject().deepCopy();
                JsonArray expanded = new JsonArray();
                for (JsonElement row : block.getAsJsonArray("rows")) {
                    expanded.add(row.isJsonPrimitive() ? news(article(row.getAsString()), uid) : row);
                }
                block.add("rows", expanded);
                def(block, "config", new JsonObject());
                feeds.add(block);
            }
        }
        List<JsonObject> slice = after(rows, cursor, PAGE);
        for (JsonObject a : slice) {
            JsonArray one = new JsonArray();
            one.add(news(a, uid));
            feeds.add(obj("model", "news", "config", obj("title", ""), "rows", one));
        }
        return ok(obj("feeds", feeds, "lastid", lastId(slice), "page", page));
    }

    private JsonObject detail(JsonObject target, String key, String uid, int plsum) {
        return ok(obj("allow_comment", "1", "share_url", target.has("url") ? str(target, "url") : base + "/t/" + target.get("id") + ".html",
                "plsum", String.valueOf(plsum), "dingN", String.valueOf(set(likes, key).size()),
                "dingEd", set(likes, key).contains(uid) ? "1" : "0",
                "favorite", favs.getOrDefault(uid, Collections.emptyList()).contains(key) ? "1" : "0",
                "thumb", target.get("thumb"), "description", target.has("description") ? target.get("description") : target.get("content"),
                "title", target.has("title") ? target.get("title") : target.get("content")));
    }

    /** Adds a like once per user; a second like of the same thing answers code 2 "已赞". */
    private JsonObject ding(Req r, String key) {
        Set<String> who = set(likes, key);
        if (!who.add(need(r))) return obj("code", 2, "msg", "已赞", "message", "已赞");
        return obj("code", 1, "message", "点赞成功", "data", obj("status", 1));
    }

    private JsonObject favorite(Req r, String key) {
        List<String> mine = favs.computeIfAbsent(need(r), k -> new ArrayList<>());
        boolean added = !mine.remove(key);
        if (added) mine.add(key);
        return obj("code", 0, "message", added ? "收藏成功" : "已取消收藏", "data", obj("status", added ? 1 : 0));
    }

    private List<String> favKeys(String uid, String prefix) {
        List<String> keys = favs.getOrDefault(uid, new ArrayList<>()).stream().filter(k -> k.startsWith(prefix)).collect(Collectors.toList());
        Collections.reverse(keys);
        return keys;
    }

    private JsonObject addComment(Req r, String kind) {
        String uid = need(r);
        String newsid = r.param("newsid");
        if (kind.equals("news")) article(newsid); else sayOf(newsid);
        if (r.param("content").isEmpty()) throw new Fail(400, "评论内容不能为空");
        JsonObject u = users.get(uid);
        JsonObject c = obj("id", newId(), "kind", kind, "newsid", num(newsid), "uid", num(uid), "display_name", u.get("nickname"),
                "avatar", u.get("avatar"), "content", r.param("content"), "addtime", now(), "pre_id", num(r.param("pre_id")));
        comments.add(c);
        JsonObject out = obj("code", 0, "message", "评论成功", "data", comment(c), "score", award(uid, "评论", 2));
        out.addProperty("commentid", str(c, "id"));
        out.add("username", u.get("nickname"));
        out.add("userhead", u.get("avatar"));
        return out;
    }

    private JsonObject myComments(Req r, String kind, int page) {
        String uid = need(r);
        List<JsonObject> mine = comments.stream().filter(c -> str(c, "kind").equals(kind) && str(c, "uid").equals(uid))
                .map(this::comment).collect(Collectors.toList());
        Collections.reverse(mine);
        return rows("rows", page(mine, page));
    }

    private String saveUpload(Object[] file) {
        String name = String.valueOf(file[2]);
        String id = newId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        uploads.put(id, file);
        return id;
    }

    private JsonObject userData(JsonObject u) {
        String uid = str(u, "uid");
        JsonObject d = obj("uid", uid, "username", u.get("username"), "nickname", u.get("nickname"), "score", u.get("score"),
                "code", u.get("code"), "codee", u.get("codee"), "avatar", u.get("avatar"));
        d.addProperty("sub_n", String.valueOf(set(follows, uid).stream().filter(k -> k.startsWith("acc:")).count()));
        d.addProperty("fav_n", String.valueOf(favs.getOrDefault(uid, Collections.emptyList()).size()));
        d.addProperty("msg_n", "0");
        d.addProperty("vlevel", integer(u, "vlevel"));
        return d;
    }

    private List<JsonObject> serviceItems(String type) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : list(services.getAsJsonObject(type), "rows")) items.addAll(list(row, "children"));
        return items;
    }

    private JsonObject special(String id) {
        JsonObject sp = byId(list(specials, "specials"), id);
        if (sp == null) throw new Fail(404, "专题不存在");
        return sp;
    }

    private JsonObject pk(String pkId) {
        Map<String, String> v = votes.getOrDefault(pkId, Collections.emptyMap());
        return obj("pk0", v.values().stream().filter("0"::equals).count(), "pk1", v.values().stream().filter("1"::equals).count());
    }

    /** An old subscribable channel (SubscribeEntity): is_sub "1" when the user follows it. */
    private JsonObject subscribe(JsonObject s, String uid) {
        return obj("catid", s.get("catid"), "catname", s.get("catname"), "desc", s.get("desc"), "image", s.get("image"),
                "is_sub", set(follows, uid).contains("sub:" + str(s, "catid")) ? "1" : "0");
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // ---- my tab: deleting one's own comment (CommentAdapter); first, so that news/cmt/{suffix} does not take news/cmt/del
        for (String kind : new String[]{"news", "say"}) {
            on("*", kind.equals("news") ? "news/cmt/del" : "v2/ia/cmt/my/del", r -> {
                String uid = need(r);
                JsonObject c = byId(comments, r.param("cmtid"));
                if (c == null || !str(c, "kind").equals(kind) || !str(c, "uid").equals(uid)) throw new Fail(404, "评论不存在");
                comments.remove(c);
                return done("评论已删除");
            });
        }
        // ---- end of my tab block

        // ---- older news and content screens; first, so that linyihao/{catid}/{page} does not take linyihao/rec/{page}
        JsonObject old;
        try {
            old = load("oldcontent.json", base);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        for (JsonObject a : list(old, "articles")) {
            int id = integer(a, "id");
            for (String k : new String[]{"opentype", "description", "link", "corner", "mediatype", "video_src"}) def(a, k, k.equals("opentype") ? "1" : "");
            def(a, "url", base + "/a/" + id + ".html");
            def(a, "thumb", base + "/img/news" + id + ".png");
            def(a, "real_id", String.valueOf(id));
            def(a, "catname", catname(integer(a, "catid")));
            if (!a.has("thumbs")) a.add("thumbs", new JsonArray());
            articles.put(id, a);
        }
        List<JsonObject> subscribes = list(old, "subscribes");
        // all articles, newest first by time (the flash line and timeline)
        java.util.function.Supplier<List<JsonObject>> latest = () -> articles(a -> true).stream()
                .sorted(Comparator.comparing((JsonObject a) -> str(a, "inputtime")).reversed()).collect(Collectors.toList());
        // old menus: channel rows with string catid and orderId; groups 1 recommended, 2 departments, 3 counties
        java.util.function.BiFunction<JsonObject, Integer, JsonObject> oldMenu = (c, i) -> obj("id", c.get("id"), "act", "news",
                "catid", str(c, "catid"), "name", c.get("name"), "orderId", String.valueOf(i));
        on("*", "v3/menu", r -> {
            List<JsonObject> mine = myChannels(uid(r));
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < mine.size(); i++) out.add(oldMenu.apply(mine.get(i), i));
            return ok(obj("menus", arr(out)));
        });
        on("*", "v3/menu/all", r -> {
            List<JsonObject> groups = new ArrayList<>();
            List<JsonObject> mine = myChannels(uid(r));
            for (int g = 0; g <= 3; g++) {
                final int group = g;
                List<JsonObject> rows = g == 0 ? mine : list(config, "channels").stream().filter(c -> integer(c, "group") == group).collect(Collectors.toList());
                List<JsonObject> children = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) children.add(oldMenu.apply(rows.get(i), i));
                groups.add(obj("id", g, "children", arr(children)));
            }
            return ok(obj("menus", arr(groups)));
        });
        on("*", "v3/menu/update", r -> {
            String menus = r.param("menus");
            if (menus.isEmpty()) throw new Fail(400, "栏目格式错误");
            layouts.put(need(r), menus);
            return done("保存成功");
        });
        // old channel lists: news of a catid by page; page 1 adds the banner, buttons, flash line and subscriptions
        Handler oldList = r -> {
            int catid = r.intParam("catid", 0), page = r.intParam("page", 1);
            String uid = uid(r);
            JsonObject data = obj("news", arr(news(page(ofCat(catid), page), uid)));
            if (r.path.equals("v4/news")) {
                List<JsonObject> thumbs = new ArrayList<>(), btns = new ArrayList<>();
                if (page <= 1) {
                    for (JsonElement e : feedHeads.has(String.valueOf(catid)) ? feedHeads.getAsJsonArray(String.valueOf(catid)) : new JsonArray()) {
                        JsonObject block = e.getAsJsonObject();
                        for (JsonElement row : block.getAsJsonArray("rows")) {
                            if (str(block, "model").equals("banner")) {
                                JsonObject a = article(row.getAsString());
                                thumbs.add(obj("id", str(a, "id"), "catid", str(a, "catid"), "catname", a.get("catname"), "title", a.get("title"),
                                        "url", a.get("url"), "opentype", a.get("opentype"), "description", a.get("description"), "style", "",
                                        "thumb", a.get("thumb"), "inputtime", a.get("inputtime"), "listorder", String.valueOf(thumbs.size())));
                            } else if (str(block, "model").equals("btns")) {
                                for (JsonObject b : list(row.getAsJsonObject(), "items")) {
                                    btns.add(obj("func", "link", "func_str", b.get("link"), "func_title", b.get("title"),
                                            "func_icon", b.get("thumb"), "func_icon_select", b.get("thumb")));
                                }
                            }
                        }
                    }
                }
                data.add("thumb", arr(thumbs));
                data.add("btns", arr(btns));
                data.add("flash", arr(latest.get().stream().limit(page <= 1 ? 5 : 0)
                        .map(a -> obj("id", integer(a, "id"), "opentype", a.get("opentype"), "title", a.get("title"))).collect(Collectors.toList())));
                data.add("subscribe", arr(page <= 1 ? subscribes.stream().map(s -> subscribe(s, uid)).collect(Collectors.toList()) : new ArrayList<>()));
            }
            return ok(data);
        };
        on("*", "v4/news", oldList);
        on("*", "news", oldList);
        // news flash timeline, newest first
        on("*", "v4/news/flash", r -> rows("rows", page(latest.get(), r.intParam("page", 1)).stream()
                .map(a -> obj("id", integer(a, "id"), "title", a.get("title"), "opentype", a.get("opentype"), "inputtime", a.get("inputtime"),
                        "plsum", comments("news", str(a, "id")).size())).collect(Collectors.toList())));
        // old special page: its header on page 1, then the news of its column
        on("*", "v2/special/detail", r -> {
            JsonObject sp = special(r.param("id"));
            int page = r.intParam("page", 1);
            JsonObject data = obj("news", arr(news(page(ofCat(integer(sp, "column")), page), uid(r))));
            data.add("detail", page > 1 ? new com.google.gson.JsonPrimitive("") : obj("id", str(sp, "id"), "title", sp.get("title"),
                    "description", sp.get("description"), "thumb", sp.get("thumb"), "share_url", base + "/s/" + str(sp, "id") + ".html"));
            return ok(data);
        });
        // old recommended account news
        on("GET", "linyihao/rec/{page}", r -> {
            Set<String> rec = list(accounts, "accounts").stream().filter(a -> a.has("recommend")).map(a -> str(a, "id")).collect(Collectors.toSet());
            return rows("rows", news(page(articles(a -> rec.contains(str(a, "catid"))), num(r.group(1))), uid(r)));
        });
        // old channel subscriptions (followed as "sub:{catid}")
        on("*", "v2/news/subscribe/cata", r -> rows("rows", list(old, "subscribe_cata")));
        on("*", "v2/news/subscribe/list", r -> rows("rows", page(subscribes.stream().filter(s -> integer(s, "cata") == r.intParam("catid", 0))
                .map(s -> subscribe(s, uid(r))).collect(Collectors.toList()), r.intParam("page", 1))));
        on("*", "news/subscribe/dn", r -> {
            String catid = r.param("catid");
            if (subscribes.stream().noneMatch(s -> str(s, "catid").equals(catid))) throw new Fail(404, "栏目不存在");
            Set<String> mine = set(follows, need(r));
            boolean on = mine.add("sub:" + catid);
            if (!on) mine.remove("sub:" + catid);
            return obj("code", 0, "message", on ? "订阅成功" : "已取消订阅", "data", obj("status", on ? 1 : 0));
        });
        // Weibo accounts and the card contest
        on("*", "v2/pub/media/weibo", r -> rows("rows", page(list(old, "weibo"), Math.max(1, r.intParam("page", 1)))));
        on("GET", "srv/card/pack/{pack}", r -> rows("rows", page(list(old, "cards"), r.intParam("page", 1)).stream()
                .map(c -> obj("id", c.get("id"), "name", c.get("name"), "thumb", c.get("thumb"), "rec_ed", c.get("rec_ed"), "rec_url", c.get("rec_url")))
                .collect(Collectors.toList())));
        on("GET", "srv/card/{id}", r -> {
            JsonObject card = byId(list(old, "cards"), r.group(1));
            if (card == null) throw new Fail(404, "卡片不存在");
            JsonObject row = card.deepCopy();
            row.addProperty("id", str(card, "id"));
            return ok(obj("row", row));
        });
        // legacy CMS (index.php?m=content&c=index&a=...): one handler per "a"
        Map<String, Handler> cms = new HashMap<>();
        cms.put("lists", r -> {
            int catid = r.intParam("catid", 0), page = r.intParam("page", 1);
            List<JsonObject> news = news(page(ofCat(catid), page), uid(r));
            List<JsonObject> thumbs = page > 1 ? new ArrayList<>() : news.stream().limit(3).map(a -> obj("id", str(a, "id"),
                    "catid", str(a, "catid"), "catname", a.get("catname"), "title", a.get("title"), "url", a.get("url"), "opentype", a.get("opentype"),
                    "description", a.get("description"), "style", "", "thumb", a.get("thumb"), "inputtime", a.get("inputtime"), "listorder", "0"))
                    .collect(Collectors.toList());
            return obj("news", arr(news), "thumb", arr(thumbs));
        });
        cms.put("getztlist", r -> obj("lists", arr(list(specials, "specials").stream().map(sp -> obj("id", str(sp, "column"),
                "title", sp.get("title"), "thumb", sp.get("thumb"), "url", base + "/s/" + str(sp, "id") + ".html")).collect(Collectors.toList()))));
        Handler[] cmsRoute = new Handler[1];
        cmsRoute[0] = r -> {
            Handler h = cms.get(r.param("a"));
            if (h != null) return h.on(r);
            // the other actions go to the index.php routes registered after this one (the tip-off form)
            for (Object[] route : routes) {
                if (route[2] != cmsRoute[0] && ((Pattern) route[1]).matcher(r.path).matches()) return ((Handler) route[2]).on(r);
            }
            throw new Fail(404, "接口不存在: a=" + r.param("a"));
        };
        on("*", "index.php", cmsRoute[0]);
        // the old launch screen's ad (SlidActivity): {thumb, link}
        on("GET", "appapi/adv/app_adv_android.html", r -> old.get("launch_ad"));
        // ---- end of the older news and content screens

        // start-up
        on("GET", "public/launch", r -> ok(config.get("launch")));
        on("GET", "public/hotspot", r -> ok(config.get("hotspot")));
        on("GET", "public/conf", r -> ok(config.get("conf")));
        on("*", "user/config", r -> {
            String uuid = devices.computeIfAbsent(r.param("device_id"), k -> java.util.UUID.randomUUID().toString());
            record("device", r, "params", r.params);
            return ok(obj("uuid", uuid));
        });
        on("*", "user/cabbage", r -> {
            record("usage", r, "usage", decodeBody(r));
            return done("ok");
        });

        // menus
        on("GET", "news/menu", r -> ok(obj("menus", arr(myChannels(uid(r))), "card_menu", arr(cardMenus()), "news_corner", config.get("news_corner"))));
        on("GET", "news/menu/layout", r -> {
            List<JsonObject> mine = myChannels(need(r));
            Set<String> ids = mine.stream().map(c -> str(c, "catid")).collect(Collectors.toSet());
            List<JsonObject> other = new ArrayList<>();
            for (JsonObject c : list(config, "channels")) if (!ids.contains(str(c, "catid"))) other.add(channel(c, other.size()));
            return ok(obj("menus", arr(Arrays.asList(obj("id", 1, "name", "我的", "catid", 0, "children", arr(mine)),
                    obj("id", 2, "name", "其他", "catid", 0, "children", arr(other))))));
        });
        on("PUT", "news/menu/layout", r -> {
            layouts.put(need(r), r.param("menus"));
            return done("保存成功");
        });
        on("GET", "news/card/menu", r -> {
            JsonObject out = ok(obj("menus", arr(cardMenus())));
            JsonObject u = user(r);
            out.addProperty("username", u == null ? "" : str(u, "nickname"));
            return out;
        });

        // news
        on("GET", "feeds/{catid}", r -> feed(r, r.group(1), ofCat(num(r.group(1))), r.intParam("cursor", 0), String.valueOf(r.intParam("page", 1))));
        on("GET", "news/card/{catid}/{page}", r -> {
            List<JsonObject> slice = after(ofCat(num(r.group(1))), num(r.param("lastid")), 5);
            return ok(obj("rows", arr(news(slice, uid(r))), "lastid", String.valueOf(lastId(slice))));
        });
        on("*", "news/detail", r -> {
            JsonObject a = article(r.param("newsid"));
            a.addProperty("readnum", integer(a, "readnum") + 1);
            String uid = uid(r);
            if (!uid.isEmpty()) {
                List<Integer> seen = history.computeIfAbsent(uid, k -> new ArrayList<>());
                seen.remove(Integer.valueOf(integer(a, "id")));
                seen.add(0, integer(a, "id"));
            }
            return detail(a, "news:" + str(a, "id"), uid, comments("news", str(a, "id")).size());
        });
        on("*", "news/share", r -> {
            article(r.param("newsid"));
            record("share", r, "newsid", r.param("newsid"));
            if (!uid(r).isEmpty()) award(uid(r), "分享", 1);
            return done("分享成功");
        });
        on("*", "news/detail/ding", r -> ding(r, "news:" + article(r.param("newsid")).get("id").getAsString()));
        on("*", "news/favorite", r -> favorite(r, "news:" + article(r.param("newsid")).get("id").getAsString()));
        on("*", "news/favorite/list", r -> rows("rows", news(page(favKeys(need(r), "news:"), r.intParam("page", 1)).stream()
                .map(k -> articles.get(num(k.substring(5)))).collect(Collectors.toList()), uid(r))));
        on("*", "v3/news/areas", r -> r.intParam("page", 1) == 1 ? ok(arr(page(areas(), 1))) : ok(obj("areas", arr(page(areas(), r.intParam("page", 1))))));

        // search
        on("GET", "v5/news/search/hot/top", r -> rows("rows", hot().subList(0, 3)));
        on("GET", "v5/news/search/hot/{page}", r -> rows("rows", page(hot(), num(r.group(1)))));
        on("*", "v2/news/search", r -> {
            String words = r.param("words");
            if (words.isEmpty()) throw new Fail(400, "请输入关键词");
            return rows("news", news(page(articles(a -> (str(a, "title") + str(a, "description")).contains(words)), r.intParam("page", 1)), uid(r)));
        });

        // specials
        on("GET", "v5/special/column/{catid}/{page}", r -> ok(obj("catname", catname(num(r.group(1))),
                "rows", arr(news(page(ofCat(num(r.group(1))), num(r.group(2))), uid(r))))));
        on("GET", "v5/special/{id}", r -> {
            JsonObject sp = special(r.group(1));
            JsonArray segs = new JsonArray();
            for (JsonObject seg : list(sp, "segs")) {
                JsonObject s = seg.deepCopy();
                def(s, "seg_label", "");
                def(s, "seg_value", "");
                s.addProperty("specialid", integer(sp, "id"));
                if (s.has("rows")) {
                    JsonArray rows = new JsonArray();
                    for (JsonElement e : s.getAsJsonArray("rows")) rows.add(e.isJsonPrimitive() ? news(article(e.getAsString()), uid(r)) : e);
                    s.add("rows", rows);
                }
                segs.add(s);
            }
            return ok(obj("special", obj("id", sp.get("id"), "title", sp.get("title"), "thumb", sp.get("thumb"), "description", sp.get("description")), "segs", segs));
        });
        on("*", "ext/pk/{id}", r -> {
            String answer = r.param("answer");
            if (!answer.equals("0") && !answer.equals("1")) throw new Fail(400, "请选择一方");
            Map<String, String> v = votes.computeIfAbsent(r.group(1), k -> new HashMap<>());
            String uid = need(r);
            if (v.containsKey(uid)) return obj("code", 2, "message", "已投票", "data", obj("row", pk(r.group(1))));
            v.put(uid, answer);
            return obj("code", 0, "message", "投票成功", "data", obj("row", pk(r.group(1))));
        });

        // ---- old short-video screens
        // short videos: the posts with a video, newest first, after the lastid cursor
        on("*", "v4/video", r -> rows("rows", after(says(s -> s.has("isvideo") && integer(s, "isvideo") == 1, uid(r)),
                num(r.param("lastid")), PAGE)));
        // ---- end of the old short-video screens

        // comments
        for (String kind : new String[]{"news", "say"}) {
            String prefix = kind.equals("news") ? "news/cmt" : "v2/ia/cmt";
            on("*", prefix + "/list", r -> {
                List<JsonObject> list = comments(kind, r.param("newsid")).stream().map(this::comment).collect(Collectors.toList());
                Collections.reverse(list);
                return rows("rows", page(list, r.intParam("page", 1), CMT_PAGE));
            });
            on("*", prefix + "/ding", r -> {
                if (byId(comments, r.param("cmtid")) == null) throw new Fail(404, "评论不存在");
                return ding(r, "cmt:" + r.param("cmtid"));
            });
            on("*", prefix + "/my", r -> myComments(r, kind, r.intParam("page", 1)));
            on("*", prefix, r -> addComment(r, kind));
        }
        on("POST", "news/cmt/{suffix}", r -> addComment(r, "news"));

        // posts and topics
        on("GET", "cue/index/{page}", r -> {
            int page = num(r.group(1));
            JsonObject data = obj("rows", arr(page(says(s -> true, uid(r)), page)));
            if (page <= 1) {
                data.add("hots", community.get("topics"));
                data.add("banner", community.get("cue_banner"));
            }
            return ok(data);
        });
        on("GET", "cue/thread/{uid}/{page}", r -> rows("rows", page(says(s -> str(s, "uid").equals(r.group(1)), uid(r)), num(r.group(2)))));
        on("GET", "cue/my/{page}", r -> {
            String uid = need(r);
            return rows("rows", page(says(s -> str(s, "uid").equals(uid), uid), num(r.group(1))));
        });
        on("GET", "cue/topic/list/{page}", r -> rows("rows", page(list(community, "topics"), num(r.group(1)))));
        on("POST", "cue/topic/{id}", r -> {
            set(follows, need(r)).add("topic:" + r.group(1));
            return done("关注成功");
        });
        on("DELETE", "cue/topic/{id}", r -> {
            set(follows, need(r)).remove("topic:" + r.group(1));
            return done("已取消关注");
        });
        on("GET", "cue/topic/{id}/{page}", r -> {
            JsonObject topic = byId(list(community, "topics"), r.group(1));
            if (topic == null) throw new Fail(404, "话题不存在");
            JsonObject row = topic.deepCopy();
            row.addProperty("is_sub", set(follows, uid(r)).contains("topic:" + r.group(1)) ? 1 : 0);
            return ok(obj("row", row, "rows", arr(page(says(s -> str(s, "catid").equals(r.group(1)), uid(r)), num(r.group(2))))));
        });
        on("*", "ia/detail", r -> {
            JsonObject s = say(sayOf(r.param("newsid")), uid(r));
            s.addProperty("title", str(s, "content"));
            return detail(s, "say:" + str(s, "id"), uid(r), integer(s, "num_cmt"));
        });
        on("*", "ia/detail/ding", r -> ding(r, "say:" + sayOf(r.param("newsid")).get("id").getAsString()));
        on("*", "ia/favorite", r -> favorite(r, "say:" + sayOf(r.param("newsid")).get("id").getAsString()));
        on("*", "ia/favorite/list", r -> {
            String uid = need(r);
            return rows("news", page(favKeys(uid, "say:"), r.intParam("page", 1)).stream().map(k -> byId(says, k.substring(4)))
                    .filter(s -> s != null).map(s -> say(s, uid)).collect(Collectors.toList()));
        });
        on("*", "v2/ia/talk/del", r -> {
            String uid = need(r);
            JsonObject s = byId(says, r.param("newsid").isEmpty() ? r.param("id") : r.param("newsid"));
            if (s == null || !str(s, "uid").equals(uid)) throw new Fail(404, "内容不存在");
            says.remove(s);
            return done("删除成功");
        });
        on("*", "ia/talk", r -> {
            String uid = need(r);
            if (r.param("content").isEmpty()) throw new Fail(400, "请输入内容");
            JsonObject u = users.get(uid);
            JsonArray pics = new JsonArray();
            for (String id : r.param("pics").split(",")) if (uploads.containsKey(id.trim())) pics.add(base + "/upload/" + id.trim());
            JsonObject s = obj("id", num(newId()), "uid", num(uid), "catid", r.intParam("catid", 0), "uname", u.get("nickname"), "avatar", u.get("avatar"),
                    "content", r.param("content"), "contacts", r.param("contacts"), "pics", pics, "ip", "山东", "inputtime", now(),
                    "thumb", pics.size() > 0 ? pics.get(0).getAsString() : "");
            says.add(s);
            return obj("code", 0, "message", "发布成功", "data", say(s, uid), "score", award(uid, "发帖", 3));
        });
        on("*", "v2/user/feedback", r -> {
            need(r);
            if (r.param("content").isEmpty()) throw new Fail(400, "请输入内容");
            record("feedback", r, "content", r.param("content"), "contacts", r.param("contacts"), "pics", r.param("pics"));
            return done("感谢反馈");
        });
        Handler attach = r -> {
            need(r);
            Object[] file = r.files.isEmpty() ? null : r.files.values().iterator().next();
            if (file == null) throw new Fail(400, "没有文件");
            String id = saveUpload(file);
            return ok(obj("id", id, "url", base + "/upload/" + id));
        };
        on("POST", "ia/talk/attach", attach);

        // media accounts
        on("GET", "linyihao/catlog", r -> ok(obj("rows", accounts.get("catlog"))));
        on("GET", "linyihao/my/{page}", r -> {
            String uid = need(r);
            return rows("rows", page(accountList(a -> set(follows, uid).contains("acc:" + str(a, "id")), uid), num(r.group(1))));
        });
        on("GET", "linyihao/recommend/{page}", r -> {
            Set<String> rec = list(accounts, "accounts").stream().filter(a -> a.has("recommend")).map(a -> str(a, "id")).collect(Collectors.toSet());
            List<JsonObject> all = articles(a -> rec.contains(str(a, "catid")));
            return feed(r, null, page(all, num(r.group(1))), 0, r.group(1));
        });
        on("GET", "linyihao/detail/{catid}/{page}", r -> {
            JsonObject acc = byId(list(accounts, "accounts"), r.group(1));
            if (acc == null) throw new Fail(404, "账号不存在");
            return ok(obj("row", account(acc, uid(r)), "rows", arr(news(page(ofCat(num(r.group(1))), num(r.group(2))), uid(r)))));
        });
        on("GET", "linyihao/{catid}/{page}", r -> rows("rows", page(accountList(a -> str(a, "cat").equals(r.group(1)), uid(r)), num(r.group(2)))));
        Handler subscribe = r -> {
            String id = r.group(1);
            if (byId(list(accounts, "accounts"), id) == null) throw new Fail(404, "账号不存在");
            Set<String> mine = set(follows, need(r));
            boolean on = r.method.equals("POST");
            if (on) mine.add("acc:" + id); else mine.remove("acc:" + id);
            return obj("code", 0, "message", on ? "订阅成功" : "已取消订阅", "data", obj("status", on ? 1 : 0));
        };
        on("POST", "linyihao/{catid}", subscribe);
        on("DELETE", "linyihao/{catid}", subscribe);

        // services
        on("GET", "hh/home_straw", r -> {
            JsonObject help = community.getAsJsonObject("help");
            return ok(obj("btns", help.get("btns"), "carousel", help.get("carousel"),
                    "rows", arr(says(s -> true, uid(r)).stream().map(this::helpRow).collect(Collectors.toList()))));
        });
        on("GET", "hh/srv/index", r -> ok(obj("rows", services.get("hall"))));
        for (String type : new String[]{"gov", "city"}) {
            Handler servicePage = r -> {
                JsonObject s = services.getAsJsonObject(type).deepCopy();
                JsonObject u = user(r);
                s.add("user", obj("vlevel", u == null ? 0 : integer(u, "vlevel")));
                return ok(s);
            };
            on("*", "v3/" + type + "/services", servicePage);
            on("*", "v3/" + type + "/services/search", r -> {
                String words = r.param("words");
                if (words.isEmpty()) throw new Fail(400, "请输入关键词");
                return rows("rows", page(serviceItems(type).stream().filter(i -> (str(i, "title") + str(i, "desc")).contains(words))
                        .collect(Collectors.toList()), r.intParam("page", 1)));
            });
        }
        on("*", "v2/pub/media", r -> ok(obj("rows", services.get("media"))));

        // users
        on("*", "uc/sms", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(400, "手机号码格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            sms.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000)});
            System.out.println("[server] sms code for " + mobile + ": " + code);
            return done("验证码已发送");
        });
        on("*", "uc/sms/verify", r -> {
            JsonObject body = decodeBody(r);
            String mobile = body.has("mobile") ? str(body, "mobile") : "";
            String[] sent = sms.get(mobile);
            if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis() || !body.has("code") || !sent[0].equals(str(body, "code"))) {
                throw new Fail(400, "验证码错误或已过期");
            }
            sms.remove(mobile);
            JsonObject u = users.values().stream().filter(x -> str(x, "mobile").equals(mobile)).findFirst().orElse(null);
            if (u == null) {
                String uid = newId();
                String invite = Integer.toString(36 * 36 * 36 * 36 + random.nextInt(36 * 36 * 36 * 36 * 35), 36).toUpperCase();
                u = obj("uid", uid, "mobile", mobile, "username", mobile.substring(0, 3) + "****" + mobile.substring(7),
                        "nickname", "用户" + mobile.substring(7), "score", "0", "code", invite, "codee", "",
                        "avatar", base + "/img/avatar-" + uid + ".png", "vlevel", 0);
                users.put(uid, u);
            }
            String uid = str(u, "uid");
            JsonObject score = award(uid, "登录", 5);
            String token = new java.math.BigInteger(130, random).toString(32);
            tokens.put(token, uid);
            record("login", r, "uid", uid, "device", body.has("sn") ? str(body, "sn") : "", "model", body.has("sm") ? str(body, "sm") : "");
            return obj("code", 0, "message", "登录成功", "token", token, "data", userData(u), "score", score);
        });
        on("*", "user", r -> {
            JsonObject u = user(r);
            return u == null ? obj("code", 1, "message", "登录已失效，请重新登录") : ok(userData(u));
        });
        on("*", "uc/nick", r -> {
            String nickname = r.param("nickname");
            JsonObject u = users.get(need(r));
            if (nickname.isEmpty() || nickname.length() > 16) throw new Fail(400, "昵称需为1到16个字符");
            u.addProperty("nickname", nickname);
            return done("昵称修改成功");
        });
        on("POST", "uc/avatar", r -> {
            JsonObject u = users.get(need(r));
            Object[] file = r.files.get("avatar");
            if (file == null) throw new Fail(400, "没有头像文件");
            u.addProperty("avatar", base + "/upload/" + saveUpload(file));
            return obj("code", 0, "message", "头像已更新", "data", obj("avatar", u.get("avatar")));
        });
        on("*", "user/history", r -> {
            String uid = need(r);
            return rows("rows", news(page(history.getOrDefault(uid, new ArrayList<>()), r.intParam("page", 1)).stream()
                    .map(id -> articles.get(id)).collect(Collectors.toList()), uid));
        });
        on("*", "x/user/account/cancel", r -> {
            String uid = need(r);
            users.remove(uid);
            tokens.values().removeIf(uid::equals);
            record("cancel", r, "uid", uid);
            return done("账号已注销");
        });
        on("*", "user/codee", r -> {
            JsonObject u = users.get(need(r));
            String codee = r.param("codee").toUpperCase();
            if (!str(u, "codee").isEmpty()) throw new Fail(400, "已填写过邀请码");
            JsonObject inviter = users.values().stream().filter(x -> str(x, "code").equals(codee)).findFirst().orElse(null);
            if (inviter == null || inviter == u) throw new Fail(400, "邀请码无效");
            u.addProperty("codee", codee);
            award(str(inviter, "uid"), "邀请好友", 10);
            return done("邀请码已提交");
        });
        on("*", "score/list", r -> rows("rows", page(ledger.getOrDefault(need(r), new ArrayList<>()), r.intParam("page", 1))));
        on("*", "score/bill", r -> rows("rows", page(exchanges.getOrDefault(need(r), new ArrayList<>()), r.intParam("page", 1)))); // filled by the mall's exchange page
        on("*", "face/l2", r -> {
            JsonObject u = users.get(need(r));
            if (r.param("Name").isEmpty() || !r.param("IdCard").matches("\\d{17}[\\dXx]")) throw new Fail(400, "姓名或身份证号码有误");
            u.addProperty("realname", r.param("Name"));
            u.addProperty("idcard", r.param("IdCard").toUpperCase());
            u.addProperty("vlevel", 2);
            return done("实名认证成功");
        });
        on("*", "face/l3/init", r -> {
            JsonObject u = users.get(need(r));
            if (!u.has("idcard")) throw new Fail(400, "请先完成实名认证");
            String id = str(u, "idcard");
            return ok(obj("Name", u.get("realname"), "IdCard", id.substring(0, 4) + "**********" + id.substring(14), "living_type", "1"));
        });
        on("*", "face/params", r -> {
            String uid = need(r);
            // L3 sends back the number face/l3/init showed masked: it stands for the stored one.
            String stored = users.get(uid).has("idcard") ? str(users.get(uid), "idcard") : "", idNo = r.param("idNo").toUpperCase();
            if (idNo.contains("*") && stored.length() == 18 && idNo.equals(stored.substring(0, 4) + "**********" + stored.substring(14))) {
                r.params.put("idNo", stored);
            }
            if (r.param("name").isEmpty() || !r.param("idNo").matches("\\d{17}[\\dXx]")) throw new Fail(400, "姓名或身份证号码有误");
            String order = "LYT" + newId() + System.currentTimeMillis();
            String nonce = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
            String faceId = java.util.UUID.randomUUID().toString().replace("-", "");
            faceOrders.put(order, obj("uid", uid, "name", r.param("name"), "idNo", r.param("idNo").toUpperCase()));
            List<String> signed = new ArrayList<>(Arrays.asList("lyt-face", order, nonce, uid, faceId));
            Collections.sort(signed);
            return ok(obj("appid", "lyt-face", "nonceStr", nonce, "orderNo", order, "faceId", faceId, "userid", uid, "sign", SignUtils.sign(signed)));
        });
        on("*", "face/cb", r -> {
            String uid = need(r);
            JsonObject order = faceOrders.remove(r.param("order_no"));
            if (order == null || !str(order, "uid").equals(uid)) throw new Fail(400, "认证订单不存在");
            String id = str(order, "idNo");
            int age = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - Integer.parseInt(id.substring(6, 10));
            users.get(uid).addProperty("vlevel", 3);
            return obj("code", 0, "explain", "认证通过", "info", obj("Name", order.get("name"), "IdCardNum", id, "Age", age,
                    "Sex", (id.charAt(16) - '0') % 2 == 1 ? "男" : "女"));
        });
    }

    /** The JSON object sent encoded (BodyEncoder) in the form field data. */
    private static JsonObject decodeBody(Req r) {
        try {
            return StubServer.GSON.fromJson(new BodyEncoder().decode(r.param("data").replace(' ', '+')), JsonObject.class);
        } catch (Exception e) {
            throw new Fail(400, "请求数据无法解析");
        }
    }

    /** Hot searches: articles by read count. */
    private List<JsonObject> hot() {
        return articles.values().stream().sorted(Comparator.comparingInt((JsonObject a) -> integer(a, "readnum")).reversed())
                .map(a -> obj("id", integer(a, "id"), "title", a.get("title"), "url", a.get("url"), "opentype", a.get("opentype"),
                        "special_id", a.has("special_id") ? str(a, "special_id") : ""))
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- old forum, tip-offs, services, mall
    // The Discuz-style forum (forum.php, home.php, member.php on the forum host), the old CMS
    // tip-off form (index.php, uploadimg.php), the old mobile login's code helpers (api/*.php),
    // the old service lists and the points mall pages. Seeded from forum.json and oldservices.json.

    private JsonObject forum, oldServices;
    private final List<JsonObject> forumThreads = new ArrayList<>(), forumPosts = new ArrayList<>(),
            forumPms = new ArrayList<>(), forumUsers = new ArrayList<>(), tipoffs = new ArrayList<>(), mallGoods = new ArrayList<>();
    private final Map<String, List<JsonObject>> exchanges = new HashMap<>();
    /** The last code texted to each phone by the old mobile login (api/sendsms.php). */
    final Map<String, String> smsSent = new HashMap<>();
    /** Posts per page of a forum thread page (the thread's own post counts). */
    static final int FORUM_PAGE = 15;

    private void oldScreens(String host) throws IOException {
        forum = load("forum.json", host);
        oldServices = load("oldservices.json", host);
        forumUsers.addAll(list(forum, "users"));
        for (JsonObject t : list(forum, "threads")) {
            t.addProperty("lastpost", integer(t, "dateline"));
            forumThreads.add(t);
        }
        for (JsonObject p : list(forum, "replies")) {
            p.addProperty("pid", newId());
            forumPosts.add(p);
            JsonObject t = byTid(str(p, "tid"));
            t.addProperty("lastpost", Math.max(integer(t, "lastpost"), integer(p, "dateline")));
        }
        for (JsonObject m : list(forum, "pms")) {
            m.addProperty("pmid", newId());
            forumPms.add(m);
        }
        mallGoods.addAll(list(oldServices, "mall"));

        on("*", "forum.php", r -> {
            if (r.param("type").equals("app")) return obj("lists", forum.get("groups"));
            String uid = r.param("uid"), username = r.param("username");
            switch (r.param("mod") + "/" + r.param("action")) {
                case "forumdisplay/": {
                    List<JsonObject> rows = forumThreads.stream().filter(t -> str(t, "fid").equals(r.param("fid")))
                            .sorted(Comparator.comparingInt((JsonObject t) -> integer(t, "lastpost")).reversed())
                            .map(t -> obj("tid", t.get("tid"), "subject", t.get("subject"), "author", t.get("author"),
                                    "lastpost", str(t, "lastpost"), "replies", String.valueOf(repliesOf(str(t, "tid")).size())))
                            .collect(Collectors.toList());
                    return obj("lists", arr(page(rows, r.intParam("page", 1))));
                }
                case "replies/": {
                    JsonObject t = byTid(r.param("tid"));
                    if (t == null) throw new Fail(404, "主题不存在");
                    return obj("tid", t.get("tid"), "subject", t.get("subject"), "replies", String.valueOf(repliesOf(str(t, "tid")).size()));
                }
                case "ajax/uploadimg": {
                    if (uid.isEmpty()) throw new Fail(401, "请先登录");
                    Object[] file = r.files.get("Filedata");
                    if (file == null) throw new Fail(400, "没有图片");
                    String aid = saveUpload(file);
                    return obj("aid", aid, "url", base + "/upload/" + aid);
                }
                case "post/newthread": {
                    if (uid.isEmpty() || username.isEmpty()) throw new Fail(401, "请先登录");
                    if (forumBoard(r.param("fid")) == null) throw new Fail(400, "版块不存在");
                    if (r.param("subject").isEmpty() || r.param("message").isEmpty()) throw new Fail(400, "标题和内容不能为空");
                    long now = System.currentTimeMillis() / 1000;
                    JsonObject t = obj("tid", newId(), "fid", r.param("fid"), "typeid", r.param("typeid"), "subject", r.param("subject"),
                            "authorid", uid, "author", username, "dateline", now, "lastpost", now, "views", 0,
                            "message", r.param("message"), "device", r.param("device"));
                    forumThreads.add(t);
                    return obj("status", 1, "tid", t.get("tid"), "message", "发帖成功");
                }
                case "post/reply": {
                    if (uid.isEmpty() || username.isEmpty()) throw new Fail(401, "请先登录");
                    JsonObject t = byTid(r.param("tid"));
                    if (t == null) throw new Fail(404, "主题不存在");
                    if (r.param("message").isEmpty()) throw new Fail(400, "回复内容不能为空");
                    long now = System.currentTimeMillis() / 1000;
                    JsonObject p = obj("pid", newId(), "tid", t.get("tid"), "authorid", uid, "author", username, "dateline", now,
                            "message", r.param("message"));
                    forumPosts.add(p);
                    t.addProperty("lastpost", now);
                    return obj("status", 1, "pid", p.get("pid"), "message", "回复成功");
                }
                default:
                    throw new Fail(404, "不支持的操作: " + r.param("mod"));
            }
        });
        on("*", "home.php", r -> {
            String uid = r.param("uid");
            List<JsonObject> rows;
            switch (r.param("do")) {
                case "thread":
                    rows = forumThreads.stream().filter(t -> str(t, "authorid").equals(uid))
                            .sorted(Comparator.comparingInt((JsonObject t) -> integer(t, "dateline")).reversed())
                            .map(t -> obj("tid", t.get("tid"), "subject", t.get("subject"), "author", t.get("author"),
                                    "lastpost", str(t, "lastpost"), "views", str(t, "views")))
                            .collect(Collectors.toList());
                    break;
                case "reply":
                    rows = new ArrayList<>();
                    for (int i = forumPosts.size() - 1; i >= 0; i--) {
                        JsonObject p = forumPosts.get(i), t = byTid(str(p, "tid"));
                        if (str(p, "authorid").equals(uid) && rows.stream().noneMatch(x -> str(x, "tid").equals(str(p, "tid")))) {
                            rows.add(obj("tid", t.get("tid"), "subject", t.get("subject"), "author", t.get("author"),
                                    "lastpost", str(p, "dateline")));
                        }
                    }
                    break;
                case "pm":
                    rows = forumPms.stream().filter(m -> str(m, "touid").equals(uid))
                            .map(m -> obj("pmid", m.get("pmid"), "msgfrom", m.get("msgfrom"), "msgfromid", m.get("msgfromid"),
                                    "touid", m.get("touid"), "subject", m.get("subject"), "message", m.get("subject"),
                                    "dateline", str(m, "dateline"), "datetime", forumTime(integer(m, "dateline"))))
                            .collect(Collectors.toList());
                    break;
                default:
                    throw new Fail(404, "不支持的操作: " + r.param("do"));
            }
            return obj("list", arr(page(rows, r.intParam("page", 1))));
        });
        on("*", "member.php", r -> {
            if (!r.param("mod").equals("regqq") || r.param("key").isEmpty()) throw new Fail(400, "参数错误");
            JsonObject u = forumUsers.stream().filter(x -> str(x, "key").equals(r.param("key"))).findFirst().orElse(null);
            if (u == null) {
                String name = r.param("nicheng").isEmpty() ? "网友" : r.param("nicheng");
                Set<String> taken = forumUsers.stream().map(x -> str(x, "username")).collect(Collectors.toSet());
                while (taken.contains(name)) name = name + random.nextInt(10);
                u = obj("uid", newId(), "username", name, "key", r.param("key"), "touxiang", r.param("userhead"), "from", r.param("from"));
                forumUsers.add(u);
            }
            return obj("uid", u.get("uid"), "username", u.get("username"), "touxiang", u.has("touxiang") ? u.get("touxiang") : "");
        });
        on("*", "index.php", r -> {
            if (!r.param("a").equals("postbaoliao")) throw new Fail(404, "不支持的操作: " + r.param("a"));
            if (r.param("key").isEmpty()) throw new Fail(403, "缺少应用密钥");
            for (String k : new String[]{"name", "tel", "zhuti", "content"}) if (r.param(k).isEmpty()) throw new Fail(400, "请填写完整内容");
            JsonObject tip = obj("id", newId(), "name", r.param("name"), "tel", r.param("tel"), "zhuti", r.param("zhuti"), "content", r.param("content"),
                    "thumbs", r.param("thumbs").isEmpty() ? new ArrayList<String>() : Arrays.asList(r.param("thumbs").split("\\|")), "time", now());
            tipoffs.add(tip);
            record("tipoff", r, "id", tip.get("id"), "zhuti", r.param("zhuti"));
            return obj("status", 1, "id", tip.get("id"), "message", "爆料已提交");
        });
        on("*", "uploadimg.php", r -> {
            Object[] file = r.files.get("uploadfile");
            if (file == null) throw new Fail(400, "没有图片");
            return obj("status", 1, "url", base + "/upload/" + saveUpload(file));
        });
        on("*", "api/rodomcode.php", r -> obj("code", String.format("%06d", random.nextInt(1000000))));
        on("*", "api/sendsms.php", r -> {
            if (!r.param("phone").matches("1\\d{10}") || !r.param("code").matches("\\d{4,8}")) throw new Fail(400, "手机号码格式不正确");
            smsSent.put(r.param("phone"), r.param("code"));
            System.out.println("[server] sms code for " + r.param("phone") + ": " + r.param("code"));
            return obj("status", 1, "message", "验证码已发送");
        });

        // old JSON lists under /app/
        on("*", "v2/ia/talk/list", r -> rows("news", page(says(s -> true, uid(r)), r.intParam("page", 1))));
        on("*", "pub/service", r -> ok(oldServices.get("pub_service")));
        on("*", "v2/news", r -> ok(obj("areas", arr(areas()))));
        on("*", "v3/{type}/services/{pid}", r -> {
            if (!services.has(r.group(1)) || !services.get(r.group(1)).isJsonObject()) throw new Fail(404, "服务不存在");
            JsonObject node = byId(list(services.getAsJsonObject(r.group(1)), "rows"), r.group(2));
            if (node == null) throw new Fail(404, "服务不存在");
            List<JsonObject> children = list(node, "children");
            int page = r.intParam("page", 1);
            return page <= 1 ? ok(obj("rows", arr(children))) : ok(obj("areas", arr(page(children, page))));
        });
    }

    private JsonObject byTid(String tid) {
        return forumThreads.stream().filter(t -> str(t, "tid").equals(tid)).findFirst().orElse(null);
    }

    private List<JsonObject> repliesOf(String tid) {
        return forumPosts.stream().filter(p -> str(p, "tid").equals(tid)).collect(Collectors.toList());
    }

    private JsonObject forumBoard(String fid) {
        for (JsonObject group : list(forum, "groups")) {
            for (JsonObject board : list(group, "fclist")) if (str(board, "fid").equals(fid)) return board;
        }
        return null;
    }

    private static String forumTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Web pages of the old screens: a forum thread page (/t{tid}-{page}-1.html) and the points mall. */
    String page(String path, Req r) {
        Matcher m = Pattern.compile("/t(\\d+)-(\\d+)-1\\.html").matcher(path);
        if (m.matches() && byTid(m.group(1)) != null) return forumPage(byTid(m.group(1)), Math.max(1, num(m.group(2))));
        if (path.equals("/score.html") || path.startsWith("/score/exchange/")) return mallPage(path, r);
        return page(path);
    }

    private String forumPage(JsonObject t, int pageNo) {
        t.addProperty("views", integer(t, "views") + 1);
        List<JsonObject> posts = new ArrayList<>();
        posts.add(t);
        posts.addAll(repliesOf(str(t, "tid")));
        int pages = Math.max(1, (posts.size() + FORUM_PAGE - 1) / FORUM_PAGE);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(str(t, "subject")))
                .append("</title></head><body><h1>").append(html(str(t, "subject"))).append("</h1><p>第").append(pageNo).append("/")
                .append(pages).append("页</p>");
        int from = (pageNo - 1) * FORUM_PAGE;
        for (int i = from; i < Math.min(posts.size(), from + FORUM_PAGE); i++) {
            JsonObject p = posts.get(i);
            String text = html(str(p, "message")).replaceAll("\\[attachimg\\](\\w+(\\.\\w+)?)\\[/attachimg\\]", "<img src=\"" + base + "/upload/$1\">")
                    .replace("\r\n", "<br>");
            b.append("<div class=\"post\"><p>").append(i == 0 ? "楼主" : (i + "楼")).append(" ").append(html(str(p, "author")))
                    .append(" ").append(forumTime(integer(p, "dateline"))).append("</p><p>").append(text).append("</p></div>");
        }
        return b.append("<p><a href=\"javascript:demo.reply()\">回复</a></p></body></html>").toString();
    }

    /** The mall: goods with their points; /score/exchange/{id}.html exchanges one for the user the token header names. */
    private String mallPage(String path, Req r) {
        JsonObject u = user(r);
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><div id=\"content\">");
        if (path.startsWith("/score/exchange/")) {
            JsonObject g = byId(mallGoods, path.replaceAll("\\D", ""));
            String result;
            if (u == null) result = "请先登录";
            else if (g == null) result = "商品不存在";
            else if (integer(g, "stock") <= 0) result = "已兑完";
            else if (num(str(u, "score")) < integer(g, "score")) result = "积分不足";
            else {
                String uid = str(u, "uid");
                g.addProperty("stock", integer(g, "stock") - 1);
                u.addProperty("score", String.valueOf(num(str(u, "score")) - integer(g, "score")));
                ledger.computeIfAbsent(uid, k -> new ArrayList<>()).add(0,
                        obj("id", newId(), "action", "兑换" + str(g, "title"), "score", "-" + integer(g, "score"), "addtime", now()));
                exchanges.computeIfAbsent(uid, k -> new ArrayList<>()).add(0,
                        obj("id", newId(), "goodid", g.get("id"), "title", g.get("title"), "thumb", g.get("thumb"), "score", g.get("score"), "addtime", now()));
                result = "兑换成功";
            }
            b.append("<h1>").append(result).append("</h1><p><a href=\"/score.html\">返回商城</a></p>");
        } else {
            b.append("<h1>积分商城</h1><p>").append(u == null ? "登录后可兑换" : "我的积分：" + str(u, "score")).append("</p>");
            for (JsonObject g : mallGoods) {
                b.append("<div id=\"detail-").append(str(g, "id")).append("\"><img src=\"").append(str(g, "thumb")).append("\"><h2>")
                        .append(html(str(g, "title"))).append("</h2><p>").append(html(str(g, "description"))).append("</p><p>")
                        .append(integer(g, "score")).append("积分 · 剩余").append(integer(g, "stock")).append("</p><a href=\"/score/exchange/")
                        .append(str(g, "id")).append(".html\">兑换</a></div>");
            }
        }
        return b.append("</div></body></html>").toString();
    }

    // ---------------------------------------------------------------- web pages

    /** A short HTML page for a web path: an article, a post, or a page naming its path. */
    String page(String path) {
        if (path.equals("/") || path.startsWith("/epaper/")) {
            // the e-paper site (EpaperActivity): today's page, its articles in #content
            StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>临沂日报数字报</title></head>"
                    + "<body><h1>临沂日报数字报</h1><div id=\"content\">");
            articles(a -> integer(a, "catid") == 6).stream().limit(6).forEach(a -> b.append("<p><a href=\"/a/").append(str(a, "id"))
                    .append(".html\">").append(html(str(a, "title"))).append("</a></p>"));
            return b.append("</div></body></html>").toString();
        }
        Matcher m = Pattern.compile(".*/(a|t)/(\\d+)\\.html").matcher(path);
        String title = path, body = "", img = "";
        if (m.matches() && m.group(1).equals("a") && articles.containsKey(num(m.group(2)))) {
            JsonObject a = articles.get(num(m.group(2)));
            title = str(a, "title");
            body = str(a, "description");
            img = "<img src=\"" + str(a, "thumb") + "\">";
        } else if (m.matches() && byId(says, m.group(2)) != null) {
            title = byId(says, m.group(2)).get("content").getAsString();
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;");
        // The app's pages: the article in #scale_content (the app reads its images and paragraphs)
        // and the share meta tag the app's browser looks for.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"zaldavia-share\" content=\"1\"><title>" + title
                + "</title></head><body><div id=\"scale_content\"><h1>" + title + "</h1>" + img + "<p>" + body.replace("<", "&lt;")
                + "</p></div></body></html>";
    }
}
