/*
 * Exercises the article comment screen under Robolectric against the test server: comments()
 * builds NewsCommentActivity for a newsid, waitFor polls the list text, and row() finds a comment
 * by its content. When logged out, a tap on write, reply or like starts the login screen, which
 * NewsJob.login completes before the action is tried again. Comments posted from one activity are
 * read back by a fresh activity for the same newsid, so the tests depend on the server keeping
 * state between screens. Texts made unique with System.nanoTime match only the comment just
 * posted.
 */
package com.zaldavia.lyt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.NewsCommentActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** An article's comments: listed, posted, replied to and liked; writing and liking ask for a login. */
public class CommentTest extends NewsJob {

    /** The comment screen as the card news' comment button opens it. */
    private static ActivityController<NewsCommentActivity> comments(String newsid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class)
                .putExtra("newsid", newsid).putExtra("source", "news");
        // setup() takes the activity through create, start and resume, so its first list request
        // may still be running when this returns; callers wait on the list text instead of
        // assuming it is loaded.
        return Robolectric.buildActivity(NewsCommentActivity.class, intent).setup();
    }

    private static String shown(NewsCommentActivity a) {
        // Joined text of every row in the list, in the newline-separated form the waits below
        // match.
        return texts(a.findViewById(R.id.PlListView));
    }

    /** Writes in the comment dialog that tapping v opens, and sends it. */
    private static void write(View v, String text) {
        // The tap must open the dialog at once, otherwise getLatestDialog would return an older
        // dialog.
        v.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_dialog_input)).setText(text);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
    }

    /**
     * Only the rows the ListView currently holds as children are searched; NewsJob's tall screen
     * qualifier keeps enough of them laid out.
     */
    private static View row(NewsCommentActivity a, String content) {
        ViewGroup list = a.findViewById(R.id.PlListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(content)) return list.getChildAt(i);
        }
        // The failure message carries the whole list text so a missing row can be diagnosed.
        throw new AssertionError("no comment " + content + " in\n" + texts(list));
    }

    @Test
    public void postReplyAndLikeAfterLogin() {
        ActivityController<NewsCommentActivity> c = comments("101");
        NewsCommentActivity a = c.get();
        waitFor(() -> shown(a).contains("老城居民\n2024-05-01 09:00\n"));
        // Logged out, this tap starts the login screen instead of opening the write dialog.
        a.writeView.performClick();
        // The pause and resume frame the login screen being in front, as when the user returns to
        // the comment screen after logging in.
        c.pause();
        login(a);
        c.resume();
        // The nanoTime suffix keeps an earlier run's comment from matching.
        String mine = "报名点在哪里" + System.nanoTime();
        write(a.writeView, mine);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new comment's row begins with its author's nickname line.
        assertTrue(texts(row(a, mine)).startsWith(a.nickname + "\n"));
        assertEquals("登录\n+5\n评论\n+2\n", pointsToasts()); // the points the server booked, as it words them

        // Listed back by the server; a reply carries its id and shows whom it answers
        NewsCommentActivity again = comments("101").get();
        waitFor(() -> shown(again).contains(mine));
        // img_pl is the reply icon of that row, so this writes a reply to the comment just posted.
        write(row(again, mine).findViewById(R.id.img_pl), "谢谢");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the server has it before the list is asked for again
        NewsCommentActivity third = comments("101").get();
        // The third screen must list the reply under its comment, with the replier's nickname
        // before the text and as its author line.
        waitFor(() -> shown(third).contains("\n回复\n回复" + a.nickname + ": 谢谢\n" + a.nickname + "\n"));
        // A reply given up leaves the write bar's comment a plain one
        row(third, mine).findViewById(R.id.img_pl).performClick();
        // Cancelling the reply dialog must drop the reply target that the reply icon set.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        String plain = "几点开始" + System.nanoTime();
        write(third.writeView, plain);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The row ending in the label and then the content shows it was posted as a plain comment,
        // not as a reply.
        assertTrue(texts(row(third, plain)).endsWith("\n回复\n" + plain + "\n"));

        // A like counts at once, a first one too
        View liked = row(third, "跑步的人");
        // The count view is empty while a comment has no likes.
        String before = ((TextView) liked.findViewById(R.id.tv_ding)).getText().toString();
        liked.findViewById(R.id.zan).performClick();
        // An empty count becomes "1"; a count of "3" becomes "4".
        String after = String.valueOf(before.isEmpty() ? 1 : Integer.parseInt(before) + 1);
        waitFor(() -> texts(liked).contains("跑步的人\n2024-05-01 10:00\n" + after + "\n回复\n"));
        liked.findViewById(R.id.zan).performClick(); // the server refuses a second like, and it does not count
        waitFor(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
        // The count is still the one reached by the first like.
        assertTrue(texts(liked).contains("\n" + after + "\n回复\n"));
    }

    @Test
    public void loginFirstAndWrongCommentsRefused() {
        NewsCommentActivity a = comments("101").get();
        waitFor(() -> shown(a).contains("跑步的人"));
        row(a, "跑步的人").findViewById(R.id.zan).performClick();
        // A logged-out like only starts the login screen; this assertion also takes that intent
        // off the queue.
        assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        row(a, "跑步的人").findViewById(R.id.img_pl).performClick();
        // The queue now holds the login screen started by the reply tap, which login() takes.
        login(a);

        // A text starting with "//" and a blank text are both refused with a toast, checked at
        // once without waiting.
        for (String refused : new String[]{"//不发", "   "}) {
            // The reset makes sure the toast seen belongs to this attempt.
            ShadowToast.reset();
            write(a.writeView, refused);
            assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
        }
        // The server's refusal is shown as it words it
        write(comments("99999").get().writeView, "没有这篇");
        waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset(); // and sending it again asks the server again
        // The dialog stays open after the refusal, so confirming it again sends the same text once
        // more.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitFor(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void morePagesLoadOneAfterAnotherAndAfterOneThatFailedOffline() throws Exception {
        NewsCommentActivity first = comments("104").get();
        first.writeView.performClick();
        // The login supplies the authorization header used by the direct requests below.
        login(first);
        // Forty-one comments make two full pages of 20 and a third page holding one.
        for (int i = 1; i <= 41; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/app/news/cmt/?newsid=104&content=comment" + i).openConnection();
            c.setRequestProperty("Authorization", AppApplication.getAuthHeader());
            assertEquals(200, c.getResponseCode());
        }
        NewsCommentActivity a = comments("104").get();
        waitFor(() -> a.allComments.size() == 20);
        // The adapter's last item is the load-more footer; getView builds it anew, and its first
        // child takes the click.
        View more = ((ViewGroup) a.listView.getAdapter().getView(a.listView.getAdapter().getCount() - 1, null, a.listView)).getChildAt(0);
        String base = AppApplication.appBaseUrl;
        // A closed address makes the next page request fail as if the device were offline.
        AppApplication.appBaseUrl = closedAddress() + "/app/";
        try {
            more.performClick();
            waitFor(() -> a.getString(R.string.checknet).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppApplication.appBaseUrl = base;
        }
        // The failed load left the page position unchanged, so this click fetches page two: 20 +
        // 20 = 40.
        more.performClick();
        waitFor(() -> a.allComments.size() == 40);
        more.performClick();
        // The third page adds the last comment: 40 + 1 = 41.
        waitFor(() -> a.allComments.size() == 41);
    }
}
