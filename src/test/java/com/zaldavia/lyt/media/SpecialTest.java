/*
 * Drives the special page and its column list against the test server that MediaJob's helpers talk
 * to. Each test opens a screen from a throwaway host activity, takes the started screen with next,
 * and then waits on what the adapters draw. The segment test reads the feed from the server itself
 * and opens the special row found there. It then checks each segment's text, a picture tap, the PK
 * vote before and after login, and the "更多" link. The column tests page the list eight rows at a
 * time, and one of them makes a page fail by pointing the API base at closedAddress(), restoring
 * it in finally.
 */
package com.zaldavia.lyt.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.NewsListActivity;
import com.zaldavia.lyt.activitys.SpecialV5Activity;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsResponse;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.video.ui.activity.TestDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import utils.JsonUtils;

/** A special with every kind of segment, its PK vote and its column list. */
public class SpecialTest extends MediaJob {

    /**
     * Only the link, row and title passed in reach the router; the type the caller assigns the
     * result to decides T.
     */
    private static <T extends Activity> T open(String link, NewsRow row, String title) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(host).url(link).news(row).title(title).open();
        return next(host);
    }

    private static StickyListHeadersListView list(SpecialV5Activity sp) {
        return sp.findViewById(R.id.NewsListView);
    }

    /** Segment i as the list draws it, laid out so that the lists and grids in it fill. */
    private static View segment(SpecialV5Activity sp, int i) {
        // Asks the adapter for a fresh view with a detached FrameLayout parent instead of reading
        // the list's children, so any segment is drawn whether or not it is on screen. The exact
        // 1080-pixel width and unbounded height let nested lists and grids measure and lay out
        // before texts reads them.
        View v = list(sp).getAdapter().getView(i, null, new FrameLayout(sp));
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    @Test
    public void feedSpecialShowsEverySegmentTakesAVoteAndOpensItsColumn() throws Exception {
        // special stays null if no feed row has opentype "4". The ternary keeps the last match, so
        // with several specials the last one in feed order is opened.
        NewsRow special = null;
        for (NewsItem item : JsonUtils.getGson().fromJson(server("feeds/6", null), NewsResponse.class).getData().getFeeds()) {
            for (NewsRow row : item.getRows()) {
                special = "4".equals(row.getOpentype()) ? row : special;
            }
        }
        // Only the row is given, with no link or title, so the row alone has to lead the router to
        // the special screen.
        SpecialV5Activity sp = open(null, special, null);
        waitFor(() -> list(sp).getAdapter() != null);
        assertEquals("【专题】乡村振兴", ((TextView) sp.findViewById(R.id.tvCName)).getText().toString());
        assertEquals("导语\n最新报道\n图集\n视频\n投票\n大事记\n", texts(sp.findViewById(R.id.rg_nav_content)));
        // text, func_btns, func_pic_4 (pictures), news, news_pic_flow, news_video_flow, vote_pk, timeline
        String[] shown = {"五个方面看乡村新貌", "人才", "", "专题：产业振兴看变化", "专题：田间图集", "航拍沂河", "你更愿意周末去乡村游吗？", "专题：村里来了新农人"};
        // Each segment is built twice, once for the failure message and once for the check. Slot 2
        // expects "", which every string contains, so that slot only proves the picture segment
        // builds.
        for (int i = 0; i < shown.length; i++) {
            assertTrue(i + ": " + texts(segment(sp, i)), texts(segment(sp, i)).contains(shown[i]));
        }

        // a picture opens its page
        segment(sp, 2).findViewById(R.id.img1).performClick();
        // The tap is expected to start a page screen whose "url" extra is the picture's link on
        // the test server.
        assertEquals(SERVER.url() + "/s/1/p1.html", shadowOf(sp).getNextStartedActivity().getStringExtra("url"));

        // The vote counts only for a logged-in user
        View pk = segment(sp, 6);
        pk.findViewById(R.id.layout_pk1).performClick();
        // Lets a second pass on the app's clock, so a vote sent without login would have had time
        // to change the texts.
        pause(1000);
        assertFalse(texts(pk).contains("已选"));
        // pk is the view built before login, so the second tap reaches that view, and the wait
        // reads its texts as the vote result arrives.
        login("13900000711");
        pk.findViewById(R.id.layout_pk1).performClick();
        waitFor(() -> texts(pk).contains("已选不愿意"));
        // One vote moves the 不愿意 side from 0 to 1, with 愿意 left at 0.
        assertTrue(texts(pk).contains("愿意\n0\nVS\n不愿意\n1\n"));

        // "更多" of the news segment opens its column's list
        list(sp).getAdapter().getHeaderView(3, null, new FrameLayout(sp)).findViewById(R.id.layoutMore).performClick();
        // Header 3 belongs to the news segment, so its "更多" opens that segment's column.
        NewsListActivity column = next(sp);
        waitFor(() -> texts(column.getWindow().getDecorView()).startsWith("最新报道\n专题：田间图集\n"));
    }

    @Test
    public void columnListPagesOn() {
        // Opens the column list by link alone, with no row, titled 要闻.
        NewsListActivity column = open("langyanews://specialv5list/6", null, "要闻");
        RecyclerView rows = column.findViewById(R.id.NewsListView);
        // Eight rows is the first page the test server returns for this column.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8);
        // row 5 (showtype 9) lists its video; a tap opens the player on it
        rows.scrollToPosition(5);
        waitFor(() -> row(rows, View.NO_ID, "短视频：一分钟看完发布会") != null);
        ((View) row(rows, View.NO_ID, "短视频：一分钟看完发布会").getParent()).performClick();
        TestDetailActivity player = next(column);
        waitFor(() -> texts(player.getWindow().getDecorView()).contains("短视频：一分钟看完发布会\n"));
        // row 6 (showtype 8) lists the accounts to subscribe to
        rows.scrollToPosition(6);
        waitFor(() -> texts(rows).contains("临沂发布\n"));
        ((SmartRefreshLayout) column.findViewById(R.id.smartRefresh)).autoLoadMore();
        // Sixteen rows means the second page of eight was appended after the first.
        waitFor(() -> rows.getAdapter().getItemCount() == 16);
    }

    @Test
    public void columnPageThatFailedToLoadComesOnTheNextPull() throws Exception {
        NewsListActivity column = open("langyanews://specialv5list/6", null, "要闻");
        RecyclerView rows = column.findViewById(R.id.NewsListView);
        SmartRefreshLayout more = column.findViewById(R.id.smartRefresh);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8);
        String base = AppApplication.APIBASE_URL;
        // The next page request goes to an address that cannot answer, so the app shows its 异常
        // toast. finally restores the base so later requests and later tests reach the server
        // again.
        AppApplication.APIBASE_URL = closedAddress() + "/";
        try {
            more.autoLoadMore();
            waitFor(() -> "异常".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppApplication.APIBASE_URL = base;
        }
        // waitFor keeps calling autoLoadMore until it returns true, which it does not do while the
        // footer from the failed load is still open.
        waitFor(more::autoLoadMore); // once the footer has closed
        waitFor(() -> rows.getAdapter().getItemCount() == 16); // page 2, not page 3
    }

    @Test
    public void unknownSpecialSaysLoadingFailed() {
        // Special 99 is unknown to the server, so no adapter is ever set and only the failure
        // toast appears.
        SpecialV5Activity sp = open("langyanews://news/special/99", null, null);
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, list(sp).getAdapter());
    }
}
