/*
 * Robolectric tests that log in a fresh user, seed the server with favourites, comments, posts or
 * read history through direct HTTP calls, then open one of the "my" screens and wait until its
 * list shows what the server holds. The paging tests assume a first page of eight rows: nine
 * seeded items give a page of eight, a page of one, and then an empty page that hides the footer.
 * The offline tests point the app at a closed address for one load-more tap and restore the
 * address in finally. A second tap must then fetch that same page. Helpers come from UserSteps
 * (login, server, tap, rows, footer) and its base class (waitFor, texts, closedAddress).
 */
package com.zaldavia.lyt.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MyCommentActivity;
import com.zaldavia.lyt.activitys.MyCueActivity;
import com.zaldavia.lyt.activitys.MyMsgActivity;
import com.zaldavia.lyt.activitys.MyStoreActivity;
import com.zaldavia.lyt.activitys.StoreActivity;
import com.zaldavia.lyt.fragments.MyCommentsFragment;
import com.zaldavia.lyt.fragments.MyFavoritesFragment;
import com.zaldavia.lyt.other.AppApplication;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The user's favourites, comments, posts and history as the server holds them, page by page. */
public class ListsTest extends UserSteps {

    @Test
    public void newsFavouritesPageToTheEnd() {
        // login makes a new phone number each time, so the user starts with no favourites, and the
        // server calls below carry that user's token.
        login();
        // Nine ids, one more than a page of eight, so reaching all of them takes a second page.
        for (String id : new String[]{"101", "103", "104", "105", "110", "111", "115", "116", "118"}) {
            server("news/favorite/", "newsid", id);
        }
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        pagesToTheEnd(store.findViewById(R.id.storeListView));
        assertTrue(texts(store.findViewById(R.id.storeListView)).contains("第五届读书节开幕")); // the latest first
    }

    @Test
    public void newsCommentsPageToTheEnd() {
        login();
        // Nine comments on one article fill a page of eight plus one.
        for (int i = 1; i <= 9; i++) {
            server("news/cmt/", "newsid", "101", "content", "我的新闻评论" + i);
        }
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        pagesToTheEnd(mine.findViewById(R.id.commentListView));
        assertTrue(texts(mine.findViewById(R.id.commentListView)).contains("我的新闻评论9"));
    }

    @Test
    public void oldFavouritesLoadMoreThatFailedOfflineLoadsThatPageWhenTappedAgain() throws Exception {
        login();
        for (String id : new String[]{"101", "103", "104", "105", "110", "111", "115", "116", "118"}) {
            server("news/favorite/", "newsid", id);
        }
        // StoreActivity shows the same favourites under the same list id, but it takes its server
        // from the lyt.server system property.
        ListView list = Robolectric.buildActivity(StoreActivity.class).setup().get().findViewById(R.id.storeListView);
        waitFor(() -> rows(list) == 8);
        String server = System.getProperty("lyt.server");
        // The old value is restored in finally, so the retry and any later test reach the real
        // server again.
        System.setProperty("lyt.server", closedAddress());
        try {
            tap(footer(list));
            waitFor(() -> ((ViewGroup) footer(list)).getChildAt(0).getVisibility() == View.GONE); // the footer stops loading
        } finally {
            System.setProperty("lyt.server", server);
        }
        // Nine rows here show that the retry asked for the page that failed and did not skip past
        // it.
        tap(footer(list));
        waitFor(() -> rows(list) == 9);
    }

    @Test
    public void favouritesRefreshAnsweredWithoutRowsShowNoneAndScroll() throws Exception {
        login();
        // Exactly eight ids fill the first page of both screens.
        for (String id : new String[]{"101", "103", "104", "105", "110", "111", "115", "116"}) {
            server("news/favorite/", "newsid", id);
        }
        StoreActivity old = Robolectric.buildActivity(StoreActivity.class).setup().get();
        MyStoreActivity store = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        ListView[] lists = {old.findViewById(R.id.storeListView), store.findViewById(R.id.storeListView)};
        waitFor(() -> rows(lists[0]) == 8 && rows(lists[1]) == 8);
        try {
            // A successful answer whose data holds no rows, as a refresh gets once every favourite
            // is gone. A JSONException from parsing it is tolerated.
            old.puttolistview("{\"code\":0,\"data\":{}}");
        } catch (JSONException e) {
            // the refresh's callback drops it too
        }
        try {
            store.puttolistview("{\"code\":0,\"data\":{}}");
        } catch (JSONException e) {
            // and so does this one's
        }
        waitFor(() -> true); // the screens lay out what they were told of
        for (ListView list : lists) {
            list.scrollListBy(300); // the user scrolls the list
            // Once scrolled, only the header and footer remain as items: the eight stale rows were
            // cleared, and scrolling the emptied list must not throw.
            waitFor(() -> list.getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        }
    }

    /** Nine rows: a first page of eight, one more, then an empty page ends the paging. */
    private static void pagesToTheEnd(ListView list) {
        waitFor(() -> rows(list) == 8);
        // The first tap asks for page two, which holds the ninth row.
        tap(footer(list));
        waitFor(() -> rows(list) == 9);
        // The second tap asks for page three, which comes back empty. The footer is hidden to mark
        // the end.
        tap(footer(list));
        waitFor(() -> footer(list).getVisibility() == View.GONE);
        // The count stays nine, so the empty page added nothing and no page was loaded twice.
        assertEquals(9, rows(list));
    }

    @Test
    public void postsPostFavouritesAndPostCommentsInTheirTabs() {
        login();
        // One post, one favourite of post 1 and one comment under post 1. Each of MyCueActivity's
        // three tabs should show one of them.
        server("ia/talk/", "content", "我发的帖子：公园的长椅坏了", "catid", "1");
        server("ia/favorite/", "newsid", "1");
        server("v2/ia/cmt/", "newsid", "1", "content", "我在帖子下的评论");
        MyCueActivity cue = Robolectric.buildActivity(MyCueActivity.class).setup().get();
        waitFor(() -> shown(cue).contains("我发的帖子：公园的长椅坏了"));
        TabLayout tabs = cue.findViewById(R.id.tl_home_tab);
        tap(tabs.getTabAt(1).view);
        // Post 1 already exists on the server. The favourites tab shows its own text, not the post
        // created above.
        waitFor(() -> shown(cue).contains("小区门口路灯坏了好几天，希望尽快修一下。"));
        tap(tabs.getTabAt(2).view);
        waitFor(() -> shown(cue).contains("我在帖子下的评论"));
    }

    /** The fragment of one of the posts screen's tabs. */
    private static <T extends Fragment> T tab(MyCueActivity cue, Class<T> cls) {
        // The first attached fragment of the class wins. If the tab's fragment is not attached
        // yet, this throws AssertionError, so call it only after that tab has been shown.
        for (Fragment f : cue.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    @Test
    public void postFavouritesLoadMoreThatFailedOfflineLoadsThatPageWhenTappedAgain() throws Exception {
        login();
        for (int i = 1; i <= 9; i++) {
            server("ia/favorite/", "newsid", String.valueOf(i));
        }
        MyCueActivity cue = Robolectric.buildActivity(MyCueActivity.class).setup().get();
        // The favourites fragment is looked up only after its tab is tapped.
        tap(((TabLayout) cue.findViewById(R.id.tl_home_tab)).getTabAt(1).view);
        ListView list = tab(cue, MyFavoritesFragment.class).getView().findViewById(R.id.NewsListView);
        waitFor(() -> rows(list) == 8);
        String base = AppApplication.appBaseUrl;
        // This screen builds its URLs from AppApplication.appBaseUrl rather than the lyt.server
        // property, so that field is the one swapped.
        AppApplication.appBaseUrl = closedAddress() + "/app/";
        try {
            tap(footer(list));
            waitFor(() -> ((ViewGroup) footer(list)).getChildAt(0).getVisibility() == View.GONE); // the footer stops loading
        } finally {
            AppApplication.appBaseUrl = base;
        }
        tap(footer(list));
        waitFor(() -> rows(list) == 9);
    }

    @Test
    public void postCommentsRefreshedAfterTheLastWasDeletedElsewhereShowNone() {
        login();
        // The commentid from the server's answer is what the later delete call needs.
        String id = server("v2/ia/cmt/", "newsid", "1", "content", "我在帖子下的评论").get("commentid").getAsString();
        MyCueActivity cue = Robolectric.buildActivity(MyCueActivity.class).setup().get();
        tap(((TabLayout) cue.findViewById(R.id.tl_home_tab)).getTabAt(2).view);
        waitFor(() -> shown(cue).contains("我在帖子下的评论"));
        // The delete goes straight to the server, so the screen's list is stale until the refresh
        // below.
        server("v2/ia/cmt/my/del", "cmtid", id);
        // onRefresh is called directly, as a pull-to-refresh would call it.
        tab(cue, MyCommentsFragment.class).onRefresh();
        waitFor(() -> !shown(cue).contains("我在帖子下的评论"));
    }

    @Test
    public void historyListsReadArticles() {
        login();
        // Asking for article 103's detail with the user's token is what puts it into the history
        // the screen lists.
        server("news/detail/", "newsid", "103");
        MyMsgActivity history = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        waitFor(() -> texts(history.findViewById(R.id.msgListView)).contains("城市书房再添十家"));
    }

    @Test
    public void historyVideoRowDeletedByItsButton() {
        login();
        server("news/detail/", "newsid", "103");
        server("news/detail/", "newsid", "108");
        MyMsgActivity history = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ListView list = history.findViewById(R.id.msgListView);
        waitFor(() -> texts(list).contains("视频：早市里的烟火气"));
        // Only rows already laid out as children are searched, so the video row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("视频：早市里的烟火气")) {
                tap(list.getChildAt(i).findViewById(R.id.btnDelete));
            }
        }
        waitFor(() -> !texts(list).contains("视频：早市里的烟火气"));
        // The other article stays, so only the tapped row was deleted.
        assertTrue(texts(list).contains("城市书房再添十家"));
    }
}
