package util;

import com.zaldavia.lyt.http.entity.news.NewsItem;

import java.util.Iterator;
import java.util.List;

/**
 * Prepares the feed blocks of a news list answer before they are shown.
 */
public class FeedUtils {

    /** Drops blocks that cannot be shown: null ones and those without a model or rows. */
    public static void prepare(List<NewsItem> feeds) {
        if (feeds == null) {
            return;
        }
        for (Iterator<NewsItem> it = feeds.iterator(); it.hasNext(); ) {
            NewsItem item = it.next();
            if (item == null || item.getModel() == null || item.getFirstRow() == null) {
                it.remove();
            }
        }
    }
}
