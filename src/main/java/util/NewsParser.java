package util;

import com.google.gson.reflect.TypeToken;
import com.zaldavia.lyt.http.entity.LangyahaoItem;
import com.zaldavia.lyt.http.entity.PublicConfig;
import com.zaldavia.lyt.http.entity.SpotResponse;
import com.zaldavia.lyt.http.entity.help.HelpResponse;
import com.zaldavia.lyt.http.entity.menu.CardMenuResponse;
import com.zaldavia.lyt.http.entity.menu.MenuResponse;
import com.zaldavia.lyt.http.entity.news.NewsResponse;

import java.util.ArrayList;
import java.util.List;

import utils.JsonUtils;

/**
 * Parses the current API's answers into their entities with the shared Gson. Each parser returns
 * null when the text is missing or is no JSON of that shape (a list parser: an empty list).
 */
public class NewsParser {

    /**
     * An answer as the entity type the caller assigns the result to (SplashResponse,
     * NewsResponse, LayoutMenuResponse, ...): javac passes an empty array of that type as
     * {@code type}, whose component type names the class.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> T parse(String json, T... type) {
        return object(json, (Class<T>) type.getClass().getComponentType());
    }

    /** The answer of GET public/conf. */
    public static PublicConfig parseConfig(String json) {
        return object(json, PublicConfig.class);
    }

    /** The answer of GET news/menu/. */
    public static MenuResponse parseMenu(String json) {
        return object(json, MenuResponse.class);
    }

    /** The answer of GET news/card/menu/. */
    public static CardMenuResponse parseCardMenu(String json) {
        return object(json, CardMenuResponse.class);
    }

    /** The answer of GET public/hotspot. */
    public static SpotResponse parseSpotList(String json) {
        return object(json, SpotResponse.class);
    }

    public static NewsResponse parseNewsResponse(String json) {
        return object(json, NewsResponse.class);
    }

    public static HelpResponse parseHelpResponse(String json) {
        return object(json, HelpResponse.class);
    }

    /** A JSON array of account articles. */
    public static ArrayList<LangyahaoItem> parseItems(String json) {
        ArrayList<LangyahaoItem> result = new ArrayList<>();
        try {
            List<LangyahaoItem> parsed = JsonUtils.gson().fromJson(json, new TypeToken<List<LangyahaoItem>>() {
            }.getType());
            if (parsed != null) {
                result.addAll(parsed);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static <T> T object(String json, Class<T> type) {
        try {
            return JsonUtils.gson().fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
