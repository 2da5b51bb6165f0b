package com.zaldavia.lyt.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zaldavia.lyt.bean.BbsTujiEntity;
import com.zaldavia.lyt.bean.ForumListEntity;
import com.zaldavia.lyt.bean.MyPostsEntity;
import com.zaldavia.lyt.bean.MythreadsEntity;
import com.zaldavia.lyt.bean.PostListEntity;
import com.zaldavia.lyt.bean.ZhuanTiEntity;
import com.zaldavia.lyt.bean.ZhuanTiNewsEntity;
import com.zaldavia.lyt.http.entity.MyPmEntity;
import com.zaldavia.lyt.http.entity.News_Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the answers of the old CMS and forum pages. They come as plain JSON or wrapped in a
 * JSONP callback ("cb({...})"); a list is the answer itself when it is an array, else the array
 * under its key (lists, list, news, thumb). Unreadable input gives an empty list.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    /** The JSON inside a JSONP wrapper, or the text itself. */
    private static JsonElement parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        int brace = s.indexOf('{'), bracket = s.indexOf('[');
        int start = brace < 0 ? bracket : bracket < 0 ? brace : Math.min(brace, bracket);
        if (start > 0 && s.charAt(start - 1) == '(' && s.lastIndexOf(')') > start) {
            s = s.substring(start, s.lastIndexOf(')'));
        }
        try {
            return new com.google.gson.JsonParser().parse(s);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The array itself, or the array under key, or an empty array. */
    private static JsonArray array(JsonElement e, String key) {
        if (e != null && e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        if (e != null && e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("data") && o.get("data").isJsonObject() && !o.has(key)) {
                o = o.getAsJsonObject("data");
            }
            if (o.has(key) && o.get(key).isJsonArray()) {
                return o.getAsJsonArray(key);
            }
        }
        return new JsonArray();
    }

    private static <T> ArrayList<T> list(String text, String key, Class<T> type) {
        ArrayList<T> out = new ArrayList<T>();
        for (JsonElement item : array(parse(text), key)) {
            try {
                T value = GSON.fromJson(item, type);
                if (value != null) {
                    out.add(value);
                }
            } catch (JsonParseException ignored) {
                // a row of another shape is left out
            }
        }
        return out;
    }

    /**
     * A CMS list page ({thumb:[...], news:[...]}) as two entities: the first holds the banner
     * items (getThumb), the second the news rows (getNews). Empty when the text is no JSON object.
     */
    public static List<News_Entity> parseNews(String text) {
        List<News_Entity> out = new ArrayList<News_Entity>();
        JsonElement e = parse(text);
        if (e == null || !e.isJsonObject()) {
            return out;
        }
        News_Entity thumbs = new News_Entity();
        thumbs.setThumb(list(text, "thumb", News_Entity.thumb.class));
        thumbs.setNews(new ArrayList<News_Entity.news>());
        News_Entity news = new News_Entity();
        news.setThumb(new ArrayList<News_Entity.thumb>());
        news.setNews(list(text, "news", News_Entity.news.class));
        out.add(thumbs);
        out.add(news);
        return out;
    }

    /** The articles (news) of a CMS special's list page. */
    public static List<ZhuanTiNewsEntity> parseZhuanTiNews(String text) {
        return list(text, "news", ZhuanTiNewsEntity.class);
    }

    /** The CMS special list (lists). */
    public static List<ZhuanTiEntity> parseZhuanTiList(String text) {
        return list(text, "lists", ZhuanTiEntity.class);
    }

    /** The thread rows of a forum list (forum.php?mod=forumdisplay, lists). */
    public static List<PostListEntity> parsePosts(String text) {
        return list(text, "lists", PostListEntity.class);
    }

    /** The thread rows of the picture forum (lists). */
    public static List<BbsTujiEntity> parseTujis(String text) {
        return list(text, "lists", BbsTujiEntity.class);
    }

    /** The user's replies (home.php?do=reply, list). */
    public static List<MyPostsEntity> parseMyPosts(String text) {
        return list(text, "list", MyPostsEntity.class);
    }

    /** The user's threads (home.php?do=thread, list). */
    public static List<MythreadsEntity> parseMyThreads(String text) {
        return list(text, "list", MythreadsEntity.class);
    }

    /** The user's private messages (home.php?do=pm, list). */
    public static List<MyPmEntity> parsePmList(String text) {
        return list(text, "list", MyPmEntity.class);
    }

    /** The forum groups a new thread can go to (forum.php?type=app, lists). */
    public static ArrayList<ForumListEntity> parseForumList(String text) {
        return list(text, "lists", ForumListEntity.class);
    }
}
