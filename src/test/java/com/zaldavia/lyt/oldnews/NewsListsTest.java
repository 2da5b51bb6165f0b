/*
 * Checks the old news list screens, each started with extras through Screens.start and driven by
 * taps on shown text. Screens.started returns the Intent a screen would start without running it,
 * and opens checks that Intent's target class and newsid. Other tests look at WebView history and
 * loads, at paging to the end of the flash timeline, and at screens destroyed while their requests
 * are still open. The channel editor test relies on a choice outliving its screen.
 */
package com.zaldavia.lyt.oldnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.SlidActivity;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.video.ui.activity.TestDetailActivity;
import com.zaldavia.lyt.activitys.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The old news lists: flash timeline, hot searches, specials, CMS lists, e-paper, the old "my" page, launch ad, channels. */
public class NewsListsTest extends Screens {

    /**
     * Passes only if the Intent targets exactly cls and carries newsid as a string extra.
     */
    static void opens(Intent i, Class<?> cls, String newsid) {
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(newsid, i.getStringExtra("newsid"));
    }

    @Test
    public void flashTimelineOpensArticle() {
        FlashNewsActivity a = start(FlashNewsActivity.class);
        tap(a, "文旅临沂：周末去哪儿");
        opens(started(a), NewsShowActivity.class, "521");
    }

    @Test
    public void moreHotSearchesFromSearchScreen() {
        SearchHotActivity search = start(SearchHotActivity.class);
        search.findViewById(R.id.tv_MoreHot).performClick();
        SearchHotMoreActivity a = next(search);
        tap(a, "航拍沂河");
        opens(started(a), NewsShowActivity.class, "391");
    }

    @Test
    public void specialShowsHeaderAndNews() {
        SpecialActivity a = start(SpecialActivity.class, "id", "1");
        shows(a, "走进沂蒙乡村的新变化");
        tap(a, "专题：田间图集");
        opens(started(a), NewsShowActivity.class, "163");
    }

    @Test
    public void cmsSpecialListsColumnNews() {
        ZhuanTiShowActivity a = start(ZhuanTiShowActivity.class, "catid", "164", "catname", "乡村振兴", "img", "");
        tap(a, "专题：村里来了新农人");
        assertEquals(SERVER.url() + "/a/162.html", started(a).getStringExtra("url"));
    }

    @Test
    public void cmsCategoryBannerOpensArticle() {
        FenLeiListActivity a = start(FenLeiListActivity.class, "catid", "12", "catname", "兰山");
        shows(a, "兰山区老旧小区改造开工");
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0)).getChildAt(0).performClick();
        opens(started(a), NewsShowActivity.class, "121");
        // a subscription row (showtype 8) lists its accounts
        FenLeiListActivity column = start(FenLeiListActivity.class, "catid", "6", "catname", "要闻");
        shows(column, "第五届读书节开幕");
        ((ListView) column.findViewById(R.id.NewsListView)).setSelection(7);
        shows(column, "沂蒙晚报");
        // a short-video row (showtype 9) lists its video; a tap opens the player on it
        ((ListView) column.findViewById(R.id.NewsListView)).setSelection(8);
        tap(column, "短视频：一分钟看完发布会");
        Intent player = started(column);
        assertEquals(TestDetailActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the whole video list as data and an index as position. The item at
        // that index must have id 113, so the tapped video is the one that plays, not just any
        // video.
        assertEquals(113, ((List<VideoBean>) player.getSerializableExtra("data")).get(player.getIntExtra("position", -1)).getId());
    }

    @Test
    public void epaperLoadsPaperAndMyPageAsksLogin() {
        EpaperActivity a = start(EpaperActivity.class, "url", "http://www.newsapp.example", "title", "读报");
        // Although the url extra names another host, the loaded address must be the test server's
        // root.
        assertEquals(SERVER.url() + "/", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        WoDeActivity my = start(WoDeActivity.class);
        tap(my, "登录/注册");
        assertEquals(UserLoginActivity.class.getName(), started(my).getComponent().getClassName());
    }

    @Test
    public void epaperBackStepsBackAndVolumeKeyKeepsItOpen() {
        EpaperActivity a = start(EpaperActivity.class);
        WebView paper = a.findViewById(R.id.webview);
        // With two entries in history, the back button has a page to return to instead of closing
        // the screen.
        shadowOf(paper).pushEntryToHistory(SERVER.url() + "/"); // the front page, then a page opened from it
        shadowOf(paper).pushEntryToHistory(SERVER.url() + "/a/101.html");
        a.findViewById(R.id.backbtn).performClick();
        // One goBack and no finish: back only steps within the paper.
        assertEquals(1, shadowOf(paper).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(a.isFinishing());
    }

    @Test
    public void myPageLeftBeforeItsProfileComes() {
        login("13800001103");
        // The whole lifecycle runs in one chain, so the screen is gone before its profile request
        // can answer.
        Robolectric.buildActivity(WoDeActivity.class).create().start().resume().pause().stop().destroy(); // left at once
        SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        waitFor(() -> info.contains("avatar")); // the profile still comes, and is kept
    }

    @Test
    public void flashTimelinePagesToTheEnd() {
        FlashNewsActivity a = start(FlashNewsActivity.class);
        ListView list = a.findViewById(R.id.specialListView);
        shows(a, "文旅临沂");
        String loading = a.getString(R.string.base_xlistview_header_loading);
        // The outer loop loads at most 10 pages. The inner one scrolls by a full list height, at
        // most 10 times, until the last position, the footer, is visible.
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10 && list.getLastVisiblePosition() < list.getCount() - 1; j++) {
                list.scrollListBy(list.getHeight()); // scrolled down to the footer
            }
            if (!texts(list).contains("上拉加载更多")) break; // at the end the footer goes
            // Taken from the adapter so the wait below can read the footer even if it has scrolled
            // off.
            View footer = list.getAdapter().getView(list.getCount() - 1, null, list); // on screen or not
            tap(a, "上拉加载更多");
            // The page has landed once the footer no longer shows the header's loading text.
            waitFor(() -> !texts(footer).contains(loading));
        }
        Adapter rows = list.getAdapter();
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only TimeLineModel rows are counted, so the headers and the footer do not add ids.
            if (rows.getItem(i) instanceof TimeLineModel) ids.add(((TimeLineModel) rows.getItem(i)).getId());
        }
        assertTrue(ids.size() > 8);
        // For example, 12 rows give 9 articles, so the set must hold 9 ids; an article repeated
        // across pages would shrink the set below that.
        assertEquals(rows.getCount() - 3, ids.size()); // each article once, below two headers, above the footer
    }

    @Test
    public void launchAdOpensItsArticle() {
        SlidActivity a = start(SlidActivity.class);
        // The top image gets its click listener only once the ad has loaded.
        waitFor(() -> a.findViewById(R.id.topimg).hasOnClickListeners());
        a.findViewById(R.id.topimg).performClick();
        opens(started(a), NewsShowActivity.class, "117"); // over the main screen
    }

    @Test
    public void channelEditorKeepsAddedChannel() {
        ChannelActivity a = start(ChannelActivity.class);
        tap(a, "专题");
        // (?s) lets . match across line breaks in the joined text, so 专题 must come before 更多频道,
        // that is, among the chosen channels.
        waitFor(() -> texts(a.getWindow().getDecorView()).matches("(?s).*专题.*更多频道.*"));
        a.onBackPressed();
        // A new screen must read the added channel back from wherever the first one kept it.
        ChannelActivity again = start(ChannelActivity.class);
        assertTrue(texts(again.getWindow().getDecorView()).matches("(?s).*专题.*更多频道.*"));
    }
}
