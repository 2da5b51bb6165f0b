/*
 * Robolectric tests of a channel's feed on the news tab: a RecyclerView inside a
 * SmartRefreshLayout, on a fixed 360x640 dp screen so layout and scrolling repeat exactly. The
 * first page holds 12 items, the next load-mores add 8 and then 2, a further one reports no more
 * data, and a refresh returns to the first 12. rows() scrolls every position into view to collect
 * each item's texts, so pages can be compared as strings. Offline runs must show the cached first
 * page with a network toast, and still page on afterwards. Taps on blocks and rows are checked by
 * the extras of the activity they start.
 */
package com.zaldavia.lyt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.fragments.NewsListFragment;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** A channel's feed on the news tab, paged by the server's lastid cursor, refreshed, cached. */
@Config(qualifiers = "w360dp-h640dp")
public class ChannelListTest extends NewsJob {

    /** Every row's texts from the buttons on (banner and flash news turn), scrolling; read counts left out. */
    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        // RecyclerView binds only items near the screen, so each position is scrolled to and given
        // 40 ms before its holder is read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(40);
            sb.append(texts(list.findViewHolderForAdapterPosition(i).itemView)).append("|\n");
        }
        list.scrollToPosition(0);
        idle(40);
        // Everything before the first "帮帮" is dropped, and the regex removes lines holding only
        // digits, the read counts. For example, "标题\n356\n2024-05-04 11:00\n" keeps the title and
        // the date.
        return sb.substring(sb.indexOf("帮帮")).replaceAll("(?m)^\\d+\n", "");
    }

    private static RecyclerView list(MainActivity main, int rows) {
        RecyclerView list = shown(main, NewsListFragment.class).getView().findViewById(R.id.NewsListView);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void feedPagesByCursorToTheEndAndRefreshes() {
        RecyclerView list = list(main(1), 12);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        assertTrue(texts(list).contains("快讯\n"));
        String first = rows(list);
        assertTrue(first, first.startsWith("帮帮\n政务\n专题\n读报\n|\n热点视频\n更多\n航拍沂河\n"));
        assertTrue(first, first.contains("|\n第五届读书节开幕\n2024-05-04 11:00\n|\n沂河新区夜景灯光秀今晚开演\n"));
        assertTrue(first, first.endsWith("|\n夜市开放时间延长\n2024-05-03 09:00\n|\n"));

        // Load-more goes from 12 items to 20, then to 22. RefreshState.None means each load has
        // finished.
        for (int rows : new int[]{20, 22}) {
            refresh.autoLoadMore();
            waitFor(() -> list.getAdapter().getItemCount() == rows && refresh.getState() == RefreshState.None);
        }
        String all = rows(list);
        assertTrue(all, all.contains("|\n新能源公交上线\n2024-05-03 08:00\n|\n热点速览\n"));
        assertTrue(all, all.endsWith("|\n全市春季植树活动启动\n2024-05-01 08:00\n|\n"));
        // The same article appears only once, so the pages fetched by cursor did not overlap.
        assertEquals(all.indexOf("中小学开展防溺水教育"), all.lastIndexOf("中小学开展防溺水教育"));
        refresh.autoLoadMore();
        // The third load-more finds nothing, and the footer says so without adding items.
        waitFor(() -> texts(refresh).contains("No More Data") && refresh.getState() == RefreshState.None);
        assertEquals(22, list.getAdapter().getItemCount());

        // A refresh drops the later pages and shows the same first page again.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(first, rows(list));
    }

    @Test
    public void offlineChannelShowsItsCacheAndTheNetworkHint() throws Exception {
        // The online run also leaves the channel's first page in the cache.
        String online = rows(list(main(1), 12));
        String base = AppApplication.appBaseUrl;
        // ServerSocket(0) takes a free port and closes at the end of the block, leaving a port
        // that refuses connections.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppApplication.appBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/app/";
        }
        try {
            RecyclerView offline = list(main(1), 12);
            waitFor(() -> "网络去哪儿了？联网再试试。".equals(ShadowToast.getTextOfLatestToast()));
            // Offline, the cached page must match the online one row for row.
            assertEquals(online, rows(offline));
        } finally {
            AppApplication.appBaseUrl = base;
        }
    }

    @Test
    public void cachedChannelLoadsItsNextPageAfterAFailedRefresh() throws Exception {
        // This first open caches the first page for the offline open below.
        list(main(1), 12);
        String base = AppApplication.appBaseUrl;
        AppApplication.appBaseUrl = closedAddress() + "/app/";
        RecyclerView list;
        try {
            list = list(main(1), 12);
            waitFor(() -> "网络去哪儿了？联网再试试。".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppApplication.appBaseUrl = base;
        }
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        refresh.autoLoadMore();
        waitFor(() -> list.getAdapter().getItemCount() > 12 && refresh.getState() == RefreshState.None);
        // Even after the failed refresh, load-more fetches the second page, giving 20 items.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void blocksOpenWhatTheyLinkTo() {
        MainActivity main = main(1);
        RecyclerView list = list(main, 12);
        list.scrollToPosition(4);
        idle(40);
        // The row at position 4 is article 118, so tapping it starts the detail screen with that
        // id.
        tap(list.findViewHolderForAdapterPosition(4).itemView, "第五届读书节开幕");
        assertEquals("118", shadowOf(main).getNextStartedActivity().getStringExtra("newsid"));
        list.scrollToPosition(0);
        idle(40);
        tap(list, "政务");
        Intent column = shadowOf(main).getNextStartedActivity();
        // The 政务 block opens column 8 with flag "special".
        assertEquals("8 special", column.getIntExtra("id", 0) + " " + column.getStringExtra("flag"));
        tap(list, "读报");
        // The 读报 block opens the test server's e-paper page.
        assertEquals(SERVER.url() + "/epaper/index.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        tap(list, "更多");
        assertEquals(394, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));
        tap(list, "街头采访：你最喜欢的小吃");
        Intent video = shadowOf(main).getNextStartedActivity();
        // The tapped video opens the video screen at position 1.
        assertEquals("VideoShowActivity 1", video.getComponent().getShortClassName().substring(11) + " " + video.getIntExtra("position", -1));
    }
}
