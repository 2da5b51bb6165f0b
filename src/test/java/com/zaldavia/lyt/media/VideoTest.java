/*
 * Exercises the video tab on MainActivity, the vertical player pager, the short-video list and its
 * player, and the F_video channel fragment. open selects the video tab, keeps the main window's
 * views in tab, taps a titled grid item and returns the player it starts. page and url read the
 * pager's first child and that player's data source afresh on each call. Failure tests point
 * appBaseUrl or the lyt.server property at closedAddress() and put the old value back in finally,
 * because both are shared state that later requests and tests would otherwise inherit. Steps that
 * need a user log in with their own phone number per test.
 */
package com.zaldavia.lyt.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsCommentActivity;
import com.zaldavia.lyt.activitys.VideoShowActivity;
import com.zaldavia.lyt.fragments.F_video;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.video.ui.activity.TestDetailActivity;
import com.zaldavia.lyt.video.ui.activity.VideoListActivity;
import com.zaldavia.lyt.widget.JzvdStdOfVerticalVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import util.FileNameGenerator;

/** The video tab's grid and live page, and the vertical player with like, comments and share. */
public class VideoTest extends MediaJob {

    /**
     * Set by open and by the failed-grid test. It stays useful after the player starts, since the
     * live-page check and the grid's refresh layout are found through it.
     */
    private View tab;

    /** On the video tab the user taps the video titled title. */
    private VideoShowActivity open(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.home_video);
        tab = main.getWindow().getDecorView();
        // The grid loads from the server, so the test waits until a visible news_item_click view
        // whose texts hold title is drawn.
        waitFor(() -> row(tab, R.id.news_item_click, title) != null);
        row(tab, R.id.news_item_click, title).performClick();
        return next(main);
    }

    private static View page(VideoShowActivity show) {
        // Reads the first attached child of the pager each time it is called, so after a scroll it
        // returns whichever page is first at that moment.
        return ((RecyclerView) show.findViewById(R.id.recycler)).getChildAt(0);
    }

    private static String url(VideoShowActivity show) {
        // The player's current source, which is a server URL for a streamed video and a file URI
        // for a cached one.
        return ((JzvdStdOfVerticalVideo) page(show).findViewById(R.id.player_list_video)).jzDataSource.getCurrentUrl().toString();
    }

    @Test
    public void gridOpensThePlayerWithLikeCommentsShareAndTheLivePage() throws Exception {
        VideoShowActivity show = open("非遗剪纸");
        assertTrue(texts(tab).contains("非遗剪纸\n街头采访：你最喜欢的小吃\n"));
        assertEquals("非遗剪纸", ((TextView) page(show).findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals(SERVER.url() + "/video/393.mp4", url(show));

        // A like needs a login, and is sent once
        TextView like = page(show).findViewById(R.id.tv_zan_num);
        // Without a login, the tap starts LoginActivity instead of sending the like.
        like.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        login("13900000721");
        like.performClick();
        waitFor(() -> "1".equals(like.getText().toString()));
        // The second tap after a counted like only shows a toast, and the server check below
        // confirms that the stored count stayed at 1.
        like.performClick();
        assertEquals("您已经点赞过了", ShadowToast.getTextOfLatestToast());
        assertTrue(server("news/detail", "newsid=393").contains("\"dingN\":\"1\""));
        page(show).findViewById(R.id.tv_cmt_num).performClick();
        Intent comments = shadowOf(show).getNextStartedActivity();
        assertEquals(NewsCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("393", comments.getStringExtra("newsid"));
        page(show).findViewById(R.id.tv_share_num).performClick();
        // The share tap opens a dialog whose texts start with the 分享到 title and the WeChat entry.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("分享到\n微信"));

        // Swiping up plays the next video
        ((RecyclerView) show.findViewById(R.id.recycler)).smoothScrollToPosition(1);
        // The wait ends once the first attached page plays any source other than 393.
        waitFor(() -> !url(show).endsWith("/393.mp4"));

        // The second tab is the live page on the app's own host
        View live = row(tab, View.NO_ID, "示例直播");
        ((View) live.getParent()).performClick();
        // row with the webview id and "" matches any visible view with that id, because every
        // texts result contains "". So web climbs from the tab view through its parents until one
        // of them holds a WebView.
        waitFor(() -> web(live) != null && shadowOf(web(live)).getLastLoadedUrl() != null);
        assertEquals(SERVER.url() + "/y/live", shadowOf(web(live)).getLastLoadedUrl());
    }

    @Test
    public void shortVideoListShowsEachVideoOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The link opens VideoListActivity from a bare host activity, with no main screen behind
        // it.
        AppApplication.CustomProtocol(host, "langyanews://video.ia/index/", "", null);
        VideoListActivity list = next(host);
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("雨后的街巷。"));
        // Lets further loads arrive before the texts are read, so a repeated item would already be
        // on screen.
        pause(1000);
        String shown = texts(list.getWindow().getDecorView());
        // The first and last index are equal only if the text occurs exactly once.
        assertEquals(shown.indexOf("雨后的街巷。"), shown.lastIndexOf("雨后的街巷。"));
    }

    @Test
    public void aVideoGridWhoseFirstPageFailedShowsWhatLoadingMoreBrings() throws Exception {
        String base = AppApplication.appBaseUrl;
        // Only the grid's first page is sent to the closed address, which makes the tab show the
        // disconnected toast.
        AppApplication.appBaseUrl = closedAddress() + "/app/";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.home_video);
            tab = main.getWindow().getDecorView();
            waitFor(() -> ShadowToast.showedToast("您已断开网络连接"));
        } finally {
            // The base is restored before load more is triggered, so that request reaches the
            // server.
            AppApplication.appBaseUrl = base;
        }
        ((SmartRefreshLayout) ((View) row(tab, R.id.tl_home_tab, "示例视频").getParent()).findViewById(R.id.smartRefresh)).autoLoadMore();
        // The failed first page left the grid empty, so 非遗剪纸 can only have come from the load
        // more.
        waitFor(() -> row(tab, R.id.news_item_click, "非遗剪纸") != null);
    }

    @Test
    public void videoChannelsOpenOnTheirSecondTabWithTheIndicatorUnderIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new F_video()).commitNow();
        RadioGroup tabs = host.findViewById(R.id.rg_nav_content);
        // getLeft stays 0 until the fragment's tabs are laid out, so the check waits for that.
        waitFor(() -> tabs.getChildAt(1).getLeft() > 0);
        // The indicator's slide target has to equal the second tab's left edge exactly, with a
        // tolerance of 0.
        assertEquals(tabs.getChildAt(1).getLeft(), slidTo(host.findViewById(R.id.iv_nav_indicator)), 0);
    }

    /** The short-video list, opened by its link. */
    private static VideoListActivity shortVideos() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppApplication.CustomProtocol(host, "langyanews://video.ia/index/", "", null);
        // The same link as above; the list screen is returned to the caller.
        return next(host);
    }

    /** On the short-video list the user taps the video whose text is text: the player's start. */
    private static Intent shortVideo(String text) {
        VideoListActivity list = shortVideos();
        waitFor(() -> row(list.getWindow().getDecorView(), View.NO_ID, text) != null);
        ((View) row(list.getWindow().getDecorView(), View.NO_ID, text).getParent()).performClick();
        // Returns the player's intent rather than an activity, so each caller builds
        // TestDetailActivity itself and drives its lifecycle.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void shortVideoListThatCannotLoadStopsItsSpinner() throws Exception {
        String server = System.getProperty("lyt.server");
        // The list is built while the property points at the closed address, so its load fails.
        // The old value goes back in finally.
        System.setProperty("lyt.server", closedAddress());
        try {
            VideoListActivity list = shortVideos();
            // The first child of pullLoadMoreRecyclerView is the SwipeRefreshLayout whose spinner
            // the list starts.
            SwipeRefreshLayout spinner = (SwipeRefreshLayout) ((ViewGroup) list.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(0);
            waitFor(() -> !spinner.isRefreshing());
        } finally {
            System.setProperty("lyt.server", server);
        }
    }

    @Test
    public void shortVideoPlayerLeftBeforeItsFirstVideoShowsStaysUp() {
        // Runs the player through create to stop with no wait, so it is left before any video
        // shows. The test passes as long as none of these steps throws.
        Robolectric.buildActivity(TestDetailActivity.class, shortVideo("雨后的街巷。")).create().start().resume().pause().stop();
    }

    @Test
    public void shortVideoCommentsFollowTheVideoAndAPlainCommentAfterAGivenUpReplyIsPlain() throws Exception {
        login("13900000731");
        // Posts one comment as the logged-in user through the app API, so the first video's
        // comment panel holds exactly one row.
        server("v2/ia/cmt/", "newsid=8&content=" + URLEncoder.encode("积水映着路灯", "UTF-8"));
        TestDetailActivity player = Robolectric.buildActivity(TestDetailActivity.class, shortVideo("雨后的街巷。")).setup().get();
        RecyclerView pages = player.findViewById(R.id.recycler);
        pages.getChildAt(0).findViewById(R.id.tv_cmt_num).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView comments = panel.findViewById(R.id.itempopupwindowsvideolistview);
        // The adapter count includes the list's header and footer views, so one comment row means
        // headers + 1 + footers.
        waitFor(() -> comments.getAdapter().getCount() == comments.getHeaderViewsCount() + 1 + comments.getFooterViewsCount());

        // A reply given up leaves the write box's comment a plain one; its 141st character is cut
        comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments).findViewById(R.id.img_pl).performClick();
        // Cancelling the reply dialog opened from the comment's img_pl gives up the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        panel.findViewById(R.id.itempopupwindowsvideowritepl).performClick();
        Dialog write = ShadowDialog.getLatestDialog();
        EditText box = write.findViewById(R.id.writepledittext);
        // new String(new char[140]) is 140 NUL characters, and replace turns them into 140 copies
        // of 雨.
        box.setText(new String(new char[140]).replace('\0', '雨'));
        box.setSelection(140);
        box.getText().append('雨');
        assertEquals(140, box.length());
        box.setText("街灯亮了");
        // The comment is posted after a reply was given up, so the first row must show it as a
        // plain comment with just its text.
        write.findViewById(R.id.postpl).performClick();
        waitFor(() -> !write.isShowing());
        View first = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
        assertEquals("街灯亮了", ((TextView) first.findViewById(R.id.content)).getText().toString());

        // The next video has no comments, and none of this one's stay under it
        pages.smoothScrollToPosition(1);
        waitFor(() -> texts(pages).contains("傍晚的沂河大桥。"));
        // After the swipe the count falls back to headers plus footers: no rows from the first
        // video remain.
        waitFor(() -> comments.getAdapter().getCount() == comments.getHeaderViewsCount() + comments.getFooterViewsCount());
    }

    @Test
    public void aCachedVideoPlaysFromItsFileAndAMissingListClosesThePlayer() throws Exception {
        String src = SERVER.url() + "/video/392.mp4";
        // Builds the cache path the app would use for src: the name FileNameGenerator gives that
        // URL, inside the video cache folder. The file is then written with one byte.
        File file = new File(AppApplication.getVideoCacheFile(RuntimeEnvironment.getApplication()), new FileNameGenerator().generate(src));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        // The video titled 街头采访 is expected to have /video/392.mp4 as its source and to play from
        // the cached file's URI.
        assertEquals(Uri.fromFile(file).toString(), url(open("街头采访：你最喜欢的小吃")));

        // Started again after the list it was given is gone (dataKey taken)
        Intent again = new Intent(RuntimeEnvironment.getApplication(), VideoShowActivity.class).putExtra("dataKey", "taken");
        // An intent whose dataKey no longer has a list behind it makes the player finish during
        // setup.
        assertTrue(Robolectric.buildActivity(VideoShowActivity.class, again).setup().get().isFinishing());
    }
}
