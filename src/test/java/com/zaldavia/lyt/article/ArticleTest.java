/*
 * Drives the article screens against the server and checks both what they show and what the server
 * keeps afterwards. Evidence of what the server kept comes from a reopened screen, the points
 * toasts or the points ledger. row() and open() fetch article 101 anew on every call. Users.login
 * sets the user whose likes and favourites are checked. Page script bridges are reached
 * reflectively through Users.call on the "local_obj" interface. Static app state (token,
 * mainScreenOpened, text size) is set before a screen opens, because the screen reads it then.
 */
package com.zaldavia.lyt.article;

import static com.zaldavia.lyt.article.Users.call;
import static com.zaldavia.lyt.article.Users.get;
import static com.zaldavia.lyt.article.Users.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.warkiz.widget.IndicatorSeekBar;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AppTextSizeActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.TujiActivity;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.dialog.NewsPl_Dialog;
import com.zaldavia.lyt.http.entity.news.NewsResponse;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import utils.JsonUtils;

/** A row opens the article; detail, like and favourite reach the server; the page's bridges; text size. */
public class ArticleTest extends JobTest {

    /** Article 101 (it has comments) as the channel list's next page brings it (cursor 102). */
    private static NewsRow row() throws Exception {
        // Takes the first row of the first feed, so the test depends on the server listing article
        // 101 first on that page.
        return JsonUtils.getGson().fromJson(get("/app/feeds/6?page=2&cursor=102"), NewsResponse.class)
                .getData().getFeeds().get(0).getRows().get(0);
    }

    /** Opens the row as NewsAdapter does and waits for news/detail/ (its comment count shows). */
    private static NewsShowActivity open() throws Exception {
        // A blank Activity plays the list screen so the router has a context to start from.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(list).news(row()).model("news").open();
        NewsShowActivity show = next(list);
        // Returning before this would let tests read like and favourite state before the detail
        // has filled it.
        waitFor(() -> show.findViewById(R.id.pl_red).getVisibility() == View.VISIBLE);
        return show;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(Activity a, int id) {
        // Compares the resource id the drawable was made from, so ding2img can be told from the
        // plain icon without pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Shares to WeChat through the share panel; returns the text handed to ACTION_SEND. */
    private static String shared(Activity screen) {
        screen.findViewById(R.id.rightMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.weixinlayout).performClick();
        // The started activity is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void rowOpensArticleWhoseLikeAndFavouriteReachServer() throws Exception {
        // Each test logs in with its own number, so the likes and points it checks start from that
        // user's own record.
        login("13800000601");
        NewsShowActivity show = open();
        assertEquals("101", show.getIntent().getStringExtra("newsid"));
        assertEquals(row().getTitle(), show.getIntent().getStringExtra("title"));
        show.findViewById(R.id.writepl).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box instanceof NewsPl_Dialog);
        ((TextView) box.findViewById(R.id.writepledittext)).setText("文章页里写的评论");
        box.findViewById(R.id.postpl).performClick();
        // A closed box means the comment was accepted.
        waitFor(() -> !box.isShowing());
        assertEquals(View.GONE, show.findViewById(R.id.flash_view).getVisibility()); // the sending spinner went

        // The count label is only read when the ding_red badge shows. With the badge hidden, likes
        // is 0 and the tap must show "1".
        int likes = show.findViewById(R.id.ding_red).getVisibility() == View.VISIBLE ? Integer.parseInt(text(show, R.id.tv_ding)) : 0;
        show.findViewById(R.id.layout_ding).performClick();
        // The like request is asynchronous, so this waits for the icon change before checking the
        // count.
        waitFor(() -> image(show, R.id.img_ding) == R.drawable.ding2img);
        assertEquals(String.valueOf(likes + 1), text(show, R.id.tv_ding));
        show.findViewById(R.id.layout_shoucang).performClick();
        waitFor(() -> "收藏成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // opened again: the server's detail holds this user's like and favourite
        NewsShowActivity again = open();
        // A new screen gets this state only from the server, so a matching count proves the server
        // stored the like.
        waitFor(() -> image(again, R.id.img_ding) == R.drawable.ding2img);
        assertEquals(String.valueOf(likes + 1), text(again, R.id.tv_ding));
        assertEquals(R.drawable.shoucang2img, image(again, R.id.img_shoucang));
        // The points toasts collected so far should be exactly the login award then the comment
        // award.
        assertEquals("登录\n+5\n评论\n+2\n", pointsToasts()); // reading, liking and favouriting earn none
    }

    @Test
    public void articleActionsNeedValidLogin() throws Exception {
        // With no user, the like tap goes straight to the login screen.
        AppApplication.logout();
        NewsShowActivity show = open();
        show.findViewById(R.id.layout_ding).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
        // a token the server does not know: its message is shown
        AppApplication.saveToken("expired-token");
        show.findViewById(R.id.layout_shoucang).performClick();
        // The server's refusal message for the unknown token is shown as a toast.
        waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // a comment it refuses can be sent again, and the server is asked again
        show.findViewById(R.id.writepl).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.writepledittext)).setText("过期后写的评论");
        for (int i = 0; i < 2; i++) {
            // Clearing toasts each round keeps the second wait from passing on the first round's
            // toast.
            ShadowToast.reset();
            box.findViewById(R.id.postpl).performClick();
            waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void backWithPageHistoryGoesBackOnePage() throws Exception {
        AppApplication.mainScreenOpened = true; // opened over the main screen
        NewsShowActivity show = open();
        // The SDK view wraps a platform WebView, and getView returns that inner one, which
        // Robolectric can shadow.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) show.findViewById(R.id.webview)).getView();
        shadowOf(web).setCanGoBack(true); // a link in the page was followed
        // Down and up are both sent, as a real key press would be.
        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // With page history, back steps the page back and leaves the screen open.
        assertFalse(show.isFinishing());
    }

    @Test
    public void sayPageCountsAndLikesOnce() throws Exception {
        login("13800000602");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(list).url("langyanews://zly.lyt/t/1").open();
        SayShowActivity say = next(list);
        waitFor(() -> text(say, R.id.tv_ding).length() > 0);
        assertTrue(Integer.parseInt(text(say, R.id.tv_pl)) >= 1);
        int likes = Integer.parseInt(text(say, R.id.tv_ding));
        say.findViewById(R.id.layout_ding).performClick();
        waitFor(() -> text(say, R.id.tv_ding).equals(String.valueOf(likes + 1)));
        // A second tap on like is refused on the device with a toast, and the count stays put.
        say.findViewById(R.id.layout_ding).performClick();
        assertEquals("已经顶过了", ShadowToast.getTextOfLatestToast());
        assertEquals(SERVER.url() + "/t/1.html", shadowOf((WebView) say.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void textSizeAndPageBridges() throws Exception {
        // The size is chosen first because the article reads it when it opens: progress 4 gives
        // textZoom 200.
        AppTextSizeActivity sizes = Robolectric.buildActivity(AppTextSizeActivity.class).setup().get();
        ((IndicatorSeekBar) sizes.findViewById(R.id.seekbar_textsize)).setProgress(4f); // 特大字号
        login("13800000603");
        NewsShowActivity show = open();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) show.findViewById(R.id.webview)).getView();
        assertEquals(200, web.getSettings().getTextZoom());

        // the server's article page handed to the page bridge
        String page = get("/a/101.html");
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        // Given the whole page, showMeta reveals the share menu.
        call(bridge, "showMeta", page);
        waitFor(() -> show.findViewById(R.id.rightMenu).getVisibility() == View.VISIBLE);
        // (?s) lets . cross newlines, and the leading greedy .* makes this pick the last img src
        // in the page. With no img, the page comes back unchanged.
        String img = page.replaceAll("(?s).*<img src=\"([^\"]+)\".*", "$1");
        // showSource registers the image and openImage opens the gallery. With one image the extra
        // is that url followed by "#imgsplit#".
        call(bridge, "showSource", img);
        call(bridge, "openImage", img);
        TujiActivity tuji = next(show);
        assertEquals(img + "#imgsplit#", tuji.getIntent().getStringExtra("imgs"));
        assertTrue(shared(show).contains("/a/101.html"));
        waitFor(() -> Users.ledger().contains("分享")); // the share is reported (news/share/)

        // a link in the page to another article opens it in the app
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "langyanews://news/detail/102");
        assertEquals("102", shadowOf(show).getNextStartedActivity().getStringExtra("newsid"));
        // a link that no app on the device opens leaves the page as it is
        shadowOf(show.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://open"));

        // a page in full screen, told from the script's own thread, hides the bars
        Exception[] failed = new Exception[1];
        // The lambda cannot throw checked exceptions, so any failure is kept in failed and
        // asserted on the test thread.
        Thread script = new Thread(() -> {
            try {
                call(bridge, "showMeta", "<meta name=\"zaldavia-fullscreen\" content=\"1\">");
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        script.start();
        // join makes sure the call has finished before the bars are checked.
        script.join();
        // The bars change on the main thread after the script thread returns, so this polls rather
        // than asserting at once.
        waitFor(() -> show.findViewById(R.id.top_nav).getVisibility() == View.GONE);
        assertEquals(null, failed[0]);
    }

    @Test
    public void articleOpenedOfflineLoadsWhenTheErrorIsTappedOnline() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be restored after the offline open.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        NewsShowActivity show = open();
        View error = show.findViewById(R.id.errorlayout);
        assertEquals(View.VISIBLE, error.getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        // Tapping the error once the network is back retries the load.
        error.performClick();
        // The error view hides as soon as it is tapped.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.bottomnav).getVisibility());
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) show.findViewById(R.id.webview)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/a/101.html"));
    }

    @Test
    public void commentSentBeforeAnotherCanBeSentAgainSixSecondsLater() throws Exception {
        login("13800000604");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(list).url("langyanews://news/detail/112").open(); // an article whose comments no test lists
        NewsShowActivity show = next(list);
        waitFor(() -> "1".equals(ReflectionHelpers.getField(show, "allow_comment"))); // its details have come
        // Two different comments are sent back to back, and each must close its box to count as
        // accepted.
        comment(show, "先发的评论");
        comment(show, "后发的评论");
        // This is wall-clock time, 6.5 s, just past the six seconds after which the first text may
        // be sent again.
        long end = System.currentTimeMillis() + 6500;
        waitFor(() -> System.currentTimeMillis() > end);
        comment(show, "先发的评论");
    }

    /** Writes a comment in the article's box and waits until it is sent (the box closes). */
    private static void comment(NewsShowActivity show, String text) {
        show.findViewById(R.id.writepl).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.writepledittext)).setText(text);
        box.findViewById(R.id.postpl).performClick();
        waitFor(() -> !box.isShowing());
    }

    @Test
    public void pictureOpenedLastThenSwipedToFirstIsTheOneShared() throws Exception {
        NewsShowActivity show = open();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) show.findViewById(R.id.webview)).getView();
        Object bridge = shadowOf(web).getJavascriptInterface("local_obj");
        String[] imgs = {SERVER.url() + "/a/1.jpg", SERVER.url() + "/a/2.jpg", SERVER.url() + "/a/3.jpg"};
        // Images are registered in page order, so the third url is index 2.
        for (String img : imgs) {
            call(bridge, "showSource", img);
        }
        call(bridge, "openImage", imgs[2]);
        TujiActivity tuji = next(show);
        ((ViewPager) tuji.findViewById(R.id.viewpager)).setCurrentItem(0);
        tuji.findViewById(R.id.layout_share).performClick();
        shadowOf(tuji.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_send).performClick();
        Intent send = shadowOf(tuji).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the first image, not the one the gallery opened on.
        assertEquals(imgs[0], send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
