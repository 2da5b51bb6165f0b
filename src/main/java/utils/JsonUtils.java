/*
 * Holds a single Gson instance for the whole process and turns answer text into the app's entities
 * through two private helpers. One helper builds a typed list and always hands back a fresh
 * ArrayList; the other builds one object. Each public parser just names an entity class and
 * delegates to one of them, so a malformed answer is printed and swallowed instead of thrown. The
 * instance returned here is also the one NewsParser and EntityUtils use, so all of them read the
 * same field-name mapping.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldavia.lyt.bean.PostListEntity;
import com.zaldavia.lyt.http.entity.CardNewsItem;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.SayBannerEntity;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.http.entity.ServiceEntity;
import com.zaldavia.lyt.http.entity.ServiceItemEntity;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.http.entity.pkresult;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_btns;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_pic_4;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_pic_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_video_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_pk;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared Gson (plain: JSON keys are the Java field names) and the list/object parsers of
 * the answer parts the screens read. A list parser gives an empty list, and an object parser null,
 * when the text is missing or is no JSON of that shape.
 */
public class JsonUtils {

    /**
     * Gson instances can be shared across threads, so one static instance serves every caller
     * without locking.
     */
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    /**
     * Returns the same instance as gson(), so either name gives identical parsing.
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * A JSON array as a list of the element type the caller assigns the result to: javac passes
     * an empty array of that type as {@code type}, whose component type names the class.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> parseList(String json, T... type) {
        // For List<SayEntity> x = parseList(text), type is a SayEntity[0], so SayEntity.class is
        // the element type. Passing explicit arguments still only uses their array's component
        // type.
        return list(json, (Class<T>) type.getClass().getComponentType());
    }

    public static ArrayList<SayEntity> parseSayList(String json) {
        return list(json, SayEntity.class);
    }

    /**
     * Parses exactly like parseSayList; both names stay valid.
     */
    public static ArrayList<SayEntity> parseSayEntities(String json) {
        return list(json, SayEntity.class);
    }

    public static ArrayList<TalkListItem> parseTalkList(String json) {
        return list(json, TalkListItem.class);
    }

    public static ArrayList<SayBannerEntity> parseBannerList(String json) {
        return list(json, SayBannerEntity.class);
    }

    public static ArrayList<News_Entity.news> parseNewsList(String json) {
        return list(json, News_Entity.news.class);
    }

    public static ArrayList<ServiceEntity> parseServiceList(String json) {
        return list(json, ServiceEntity.class);
    }

    public static ArrayList<ServiceItemEntity> parseItemList(String json) {
        return list(json, ServiceItemEntity.class);
    }

    public static ArrayList<LinyihaoItemEntity> parseLinyihaoItems(String json) {
        return list(json, LinyihaoItemEntity.class);
    }

    public static LinyihaoItemEntity parseLinyihaoItem(String json) {
        return object(json, LinyihaoItemEntity.class);
    }

    public static ArrayList<LinyihaoCategoryEntity> parseLinyihaoCategories(String json) {
        return list(json, LinyihaoCategoryEntity.class);
    }

    public static ArrayList<CommentItem> parseCommentList(String json) {
        return list(json, CommentItem.class);
    }

    /**
     * Parses exactly like parseCommentList.
     */
    public static ArrayList<CommentItem> parseComments(String json) {
        return list(json, CommentItem.class);
    }

    public static ArrayList<PostListEntity> parsePostList(String json) {
        return list(json, PostListEntity.class);
    }

    public static ArrayList<CardNewsItem> parseCardList(String json) {
        return list(json, CardNewsItem.class);
    }

    public static ArrayList<SpecialV5Entity_func_btns> parseFuncBtns(String json) {
        return list(json, SpecialV5Entity_func_btns.class);
    }

    public static ArrayList<SpecialV5Entity_func_pic_4> parseFuncPic4(String json) {
        return list(json, SpecialV5Entity_func_pic_4.class);
    }

    public static ArrayList<TimeLineModel> parseTimeLine(String json) {
        return list(json, TimeLineModel.class);
    }

    public static ArrayList<SpecialV5Entity_news_pic_flow> parsePicFlow(String json) {
        return list(json, SpecialV5Entity_news_pic_flow.class);
    }

    public static ArrayList<SpecialV5Entity_news_video_flow> parseVideoFlow(String json) {
        return list(json, SpecialV5Entity_news_video_flow.class);
    }

    public static SpecialV5Entity_pk parsePk(String json) {
        return object(json, SpecialV5Entity_pk.class);
    }

    public static pkresult parsePkResult(String json) {
        return object(json, pkresult.class);
    }

    private static <T> ArrayList<T> list(String json, Class<T> type) {
        ArrayList<T> result = new ArrayList<>();
        try {
            // Building List<type> at run time makes Gson create real entities; a raw List.class
            // would fill the list with generic maps instead.
            List<T> parsed = GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
            if (parsed != null) {
                // Copying into result makes the declared ArrayList hold whatever list Gson built.
                // If Gson gives null for missing text, result simply stays empty.
                result.addAll(parsed);
            }
        } catch (RuntimeException e) {
            // Gson reports bad or mismatched text as a RuntimeException. For example, "{}" given
            // where an array is expected fails here and yields the empty list.
            e.printStackTrace();
        }
        return result;
    }

    private static <T> T object(String json, Class<T> type) {
        try {
            // Returns null for missing text as well as on the failure path below, so callers must
            // null-check either way.
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
