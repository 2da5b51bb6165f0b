/*
 * Robolectric tests of the help tab's feed and of a user's post list, run against the test server
 * through HelpBase's helpers. helpTab starts the app and opens the help tab, row scrolls the feed
 * until a text is shown, login completes the login screen with the SMS code taken from SERVER, and
 * get reads the server's JSON so a test can check what was stored. To make requests fail, some
 * tests point AppApplication.appBaseUrl or the "lyt.server" system property at closedAddress(),
 * then put the old value back in finally so later steps reach the server again. HelpBase's @Before
 * clears the login token before each test.
 */
package com.zaldavia.lyt.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.ImagePreviewActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.SayListByUidActivity;
import com.zaldavia.lyt.fragments.F_cue;
import com.zaldavia.lyt.fragments.HelpFragment;
import com.zaldavia.lyt.other.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.AppSettings;

/** The help tab's feed; carousel, comment, like, a user's posts, picture preview. */
public class HelpFeedTest extends HelpBase {

    @Test
    public void feedShowsItsPartsAndACommentIsStored() throws Exception {
        HelpFragment help = helpTab();
        String shown = texts(help.getView());
        // The carousel title, the button row's labels, a place name and a post's text; each string
        // is also the assertion message, so a failure names the missing part.
        for (String s : new String[]{"帮帮服务指南", "我要求助", "话题", "办事", "沂河边", "小区门口路灯坏了好几天，希望尽快修一下。"}) {
            assertTrue(s, shown.contains(s));
        }
        // The banner is in the list's first child; its own first child holds the carousel pages,
        // and holding picks the page that shows the guide title.
        ViewGroup banner = list(help).getChildAt(0).findViewById(R.id.xbanner);
        click(holding((ViewGroup) banner.getChildAt(0), "帮帮服务指南"));
        NewsShowActivity page = next(help.getActivity());
        // Only the ending is compared, so the assertion does not depend on the host part of the
        // url.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/hh/guide.html"));

        View post = row(help, "小区门口路灯坏了好几天，希望尽快修一下。");
        // While logged out, tapping the comment area opens the login screen; the post view found
        // before login is still used afterwards.
        click(post.findViewById(R.id.pl_layout));
        login(next(help.getActivity()));
        TextView count = post.findViewById(R.id.tv_num_cmt);
        // The count is read after login, so the final wait compares against the number shown at
        // that point.
        int before = num(count);
        // The nanoTime suffix makes this run's comment unique, so the server check below cannot
        // match a comment left by an earlier run.
        String text = "路灯昨晚已经修好了" + System.nanoTime();
        // blank text and text starting with "//" are refused; past 140 characters the text is cut
        for (String s : new String[]{"   ", "//" + text, text}) {
            // Each pass taps the comment area again and works on the latest dialog.
            click(post.findViewById(R.id.pl_layout));
            Dialog dialog = ShadowDialog.getLatestDialog();
            EditText input = dialog.findViewById(R.id.et_dialog_input);
            if (s.equals(text)) {
                // 140 copies fill the field to the limit; appending one more character must raise
                // the toast and rewrite the field as 137 characters plus "...", which is again 140
                // in total.
                input.setText(new String(new char[140]).replace('\0', '长'));
                input.setSelection(140);
                input.getText().append("了");
                assertEquals("评论内容不能超过140字", toast());
                assertTrue(input.getText().toString().matches("长{137}\\.\\.\\."));
            }
            // The over-long text is replaced by s before confirming, so the cut text is never
            // sent.
            input.setText(s);
            click(dialog.findViewById(R.id.tv_dialog_confirm));
            if (!s.equals(text)) {
                // The blank text and the "//" text get the same refusal toast.
                assertEquals("请填写评论内容", toast());
            }
        }
        // Only the third pass is stored, so the count rises by exactly one, for example from 2 to
        // 3.
        waitFor(() -> num(count) == before + 1);
        // News 1's comment list must hold the accepted text but not the refused "//" text.
        String comments = get("v2/ia/cmt/list/?newsid=1");
        assertTrue(comments.contains(text));
        assertFalse(comments.contains("//" + text));
    }

    @Test
    public void likeNeedsLoginAndCountsOnce() throws Exception {
        HelpFragment help = helpTab();
        View post = row(help, "周末带娃去哪儿？求推荐。");
        // The first tap, made while logged out, must open LoginActivity; the type check below
        // confirms this.
        click(post.findViewById(R.id.zan_layout));
        Activity login = next(help.getActivity());
        assertTrue(login instanceof LoginActivity);
        login(login);
        TextView count = post.findViewById(R.id.tv_num_zan);
        int before = num(count);
        click(post.findViewById(R.id.zan_layout));
        // The second tap is made after login and is counted once, for example 5 becomes 6.
        waitFor(() -> num(count) == before + 1);
        click(post.findViewById(R.id.zan_layout));
        // A third tap is refused with a toast and does not change the count.
        assertEquals("您已经赞过啦", toast());
        String feed = get("hh/home_straw/");
        // The search starts at the post's text, so numZan values of posts earlier in the feed
        // cannot match; with before 5 it looks for "numZan":"6".
        assertTrue(feed.substring(feed.indexOf("周末带娃去哪儿？求推荐。")).contains("\"numZan\":\"" + (before + 1) + "\""));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void avatarOpensTheUsersPostsAndPicturesOpenThePreview() {
        HelpFragment help = helpTab();
        View post = row(help, "滨河步道晨跑打卡。");
        click(post.findViewById(R.id.img_avatar));
        SayListByUidActivity mine = next(help.getActivity());
        View root = mine.getWindow().getDecorView();
        // The wait ends when another post by the same user appears. "沂河边" is shown in the help
        // feed, but it must not appear on this user's list.
        waitFor(() -> texts(root).contains("公园健身器材有损坏。"));
        assertTrue(texts(root).contains("滨河步道晨跑打卡。"));
        assertFalse(texts(root).contains("沂河边"));
        // the footer loads the next page, which is empty: nothing is added and loading more is off
        int rows = mine.listView.getCount();
        // holding returns the list child that shows the load-more text; its first child is the
        // view that takes the tap.
        View more = ((ViewGroup) holding(mine.listView, mine.getString(R.string.pulluploadmore))).getChildAt(0);
        click(more);
        waitFor(() -> more.getVisibility() == View.GONE);
        assertEquals(rows, mine.listView.getCount());

        // The picture is tapped on the feed row found earlier; "2/2" means the second of the
        // post's two pictures was opened.
        click(post.findViewById(R.id.img2));
        ImagePreviewActivity preview = next(help.getActivity());
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_image_preview_indicator)).getText().toString());
    }

    @Test
    public void aUsersPostsRefreshAnsweredWithoutRowsShowsNoneAndScrolls() throws Exception {
        // The activity is built directly rather than through the app's start, so the image loader
        // is set up here first.
        AppApplication.initImageLoader();
        // uid 9001 selects the user whose list the server answers with three posts, as the wait
        // below requires.
        SayListByUidActivity posts = Robolectric.buildActivity(SayListByUidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SayListByUidActivity.class).putExtra("uid", 9001)).setup().get();
        waitFor(() -> posts.sayList.size() == 3);
        try {
            // The answer's data has no rows, which is what a refresh returning nothing looks like.
            posts.bindSayList("{\"code\":0,\"data\":{}}");
        } catch (JSONException e) {
            // the refresh's callback drops it too
        }
        idle(20); // the screen lays out what it was told of
        posts.listView.scrollListBy(300); // the user scrolls the list
        // The list holds only its header and footer views, so every post row was removed.
        waitFor(() -> posts.listView.getCount() == posts.listView.getHeaderViewsCount() + posts.listView.getFooterViewsCount());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aUsersPostsThatFailedOfflineSaySoAndLoadWhenAskedAgain() throws Exception {
        AppApplication.initImageLoader();
        // The real base is kept so it can be restored, first before the retried refresh and then
        // in finally.
        String base = AppApplication.appBaseUrl;
        AppApplication.appBaseUrl = closedAddress() + "/app/";
        SayListByUidActivity posts = Robolectric.buildActivity(SayListByUidActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SayListByUidActivity.class).putExtra("uid", 9001)).setup().get();
        waitFor(() -> posts.refreshingLayout.getVisibility() == View.GONE); // the first load stops
        // The failed first load must show the check-network toast.
        assertEquals(posts.getString(R.string.checknet), toast());
        AppApplication.appBaseUrl = base;
        posts.onRefresh();
        waitFor(() -> posts.sayList.size() == 3);
        // The load-more footer is found only after the refresh succeeds, because it is looked up
        // among the list's children.
        ViewGroup more = (ViewGroup) ((ViewGroup) holding(posts.listView, posts.getString(R.string.pulluploadmore))).getChildAt(0);
        AppApplication.appBaseUrl = closedAddress() + "/app/";
        try {
            // Clears the first load's toast, so the assertion below sees the toast from this
            // failure and not the earlier one.
            ShadowToast.reset();
            click(more);
            waitFor(() -> more.getChildAt(0).getVisibility() == View.GONE); // the footer stops loading
            assertEquals(posts.getString(R.string.checknet), toast());
        } finally {
            AppApplication.appBaseUrl = base;
        }
        // With the base restored, the same footer loads again; the next page is empty, so the
        // footer hides.
        click(more);
        waitFor(() -> more.getVisibility() == View.GONE);
    }

    @Test
    public void postsFeedLoadsTheSamePageAgainAfterLoadingMoreFailed() throws Exception {
        AppSettings.get(RuntimeEnvironment.getApplication()).setAgreed(true); // as the splash's "agree"
        // The wait below ends only once the image loader reports it is initialised, before the
        // fragment that uses it is added.
        AppApplication.initCrashReport();
        waitFor(() -> ImageLoader.getInstance().isInited());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // F_cue goes on a bare FragmentActivity; commitNow makes its view exist before the
        // findViewById below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new F_cue()).commitNow();
        ListView feed = host.findViewById(R.id.NewsListView);
        String more = host.getString(R.string.pulluploadmore);
        waitFor(() -> feed.getCount() > feed.getHeaderViewsCount() + feed.getFooterViewsCount());
        int rows = feed.getCount();
        // The last position is the footer, so rows - 1 is its index; for example, 11 rows with the
        // footer at 10.
        View footer = ((ViewGroup) feed.getAdapter().getView(rows - 1, null, feed)).getChildAt(0);
        String server = System.getProperty("lyt.server");
        // The property must already be set, because System.setProperty throws on a null value when
        // finally restores it.
        System.setProperty("lyt.server", closedAddress());
        try {
            click(footer);
            waitFor(() -> texts(footer).contains(more)); // the failed page's loading has stopped
        } finally {
            System.setProperty("lyt.server", server);
        }
        click(footer);
        // The retry adds rows after the footer's old place.
        waitFor(() -> feed.getCount() > rows);
        // Position rows - 1 now holds the first added post; in the example above, index 10.
        TextView first = feed.getAdapter().getView(rows - 1, null, feed).findViewById(R.id.tv_content); // the first post added
        JSONObject second = new JSONObject(get("cue/index/2")).getJSONObject("data").getJSONArray("rows").getJSONObject(0);
        // This row must match the first row of server page 2, which shows the retry asked for page
        // 2 again and did not skip to page 3.
        assertTrue(first.getText().toString().endsWith(second.getString("content")));
    }

    private static int num(TextView view) {
        // Empty text counts as 0; any other text must be a whole number, or parseInt throws.
        return view.length() == 0 ? 0 : Integer.parseInt(view.getText().toString());
    }
}
