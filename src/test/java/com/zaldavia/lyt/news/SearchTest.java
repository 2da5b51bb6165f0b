/*
 * Tests the search screen against the test server: search() types into the box and taps the search
 * button, and shown() reads a panel's visibility to tell the hot-search panel from the result
 * panel. One test opens search from the classic news tab and checks the hot list, the order of
 * results, the newsid a tapped result opens, and that clearing the box brings back the hot panel
 * with the word kept in the history. The other checks that a blank query does nothing and that an
 * empty result is reported in a toast.
 */
package com.zaldavia.lyt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.SearchHotActivity;
import com.zaldavia.lyt.fragments.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Search: the hot searches, a word searched on the server, the history; an empty query refused. */
public class SearchTest extends NewsJob {

    private static void search(SearchHotActivity s, String words) {
        ((TextView) s.findViewById(R.id.ev_search)).setText(words);
        s.findViewById(R.id.tv_search).performClick();
    }

    private static int shown(SearchHotActivity s, int panel) {
        return s.findViewById(panel).getVisibility();
    }

    @Test
    public void hotSearchesAndAWordSearched() {
        MainActivity main = main(1);
        // On the news tab the search box only opens SearchHotActivity.
        shown(main, NewsFragment.class).getView().findViewById(R.id.ev_search).performClick();
        SearchHotActivity s = next(main);
        View hot = s.findViewById(R.id.hotListView);
        waitFor(() -> texts(hot).contains("航拍沂河\n"));

        search(s, "公交");
        View results = s.findViewById(R.id.searchListView);
        waitFor(() -> texts(results).contains("新能源公交上线"));
        // Results keep the server's order, so the new-lines article comes before the new-energy
        // bus one.
        assertTrue(texts(results).indexOf("市区新增三条公交线路") < texts(results).indexOf("新能源公交上线"));
        // Showing results hides the hot-search panel.
        assertEquals(View.GONE, shown(s, R.id.layoutHotSearch));
        tap(results, "市区新增三条公交线路");
        assertEquals("116", shadowOf(s).getNextStartedActivity().getStringExtra("newsid"));

        // Clearing the box shows the hot searches again, the word kept in the history
        ((TextView) s.findViewById(R.id.ev_search)).setText("");
        assertEquals(View.VISIBLE, shown(s, R.id.layoutHotSearch));
        // The word searched now appears as a history entry below the hot list view, and tapping it
        // searches again.
        tap(hot, "公交");
        assertEquals(View.VISIBLE, shown(s, R.id.layoutResultSearch));
    }

    @Test
    public void emptyQueryRefusedAndNothingFoundSaid() {
        SearchHotActivity s = Robolectric.buildActivity(SearchHotActivity.class).setup().get();
        search(s, "   ");
        // The idle gives any request that the blank query might have made time to answer before
        // the checks.
        idle(500);
        assertEquals(View.GONE, shown(s, R.id.layoutResultSearch));
        assertNull(ShadowToast.getTextOfLatestToast());
        search(s, "火星车");
        // A query with no results leaves the screen as it is apart from this toast.
        waitFor(() -> "未找到您想要的内容".equals(ShadowToast.getTextOfLatestToast()));
    }
}
