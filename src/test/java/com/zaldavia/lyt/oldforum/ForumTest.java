/*
 * Tests the older forum and tip-off screens against the test server through the OldScreens
 * helpers: start() and route() open screens as their callers do, and next() takes the screen that
 * a tap started. Each post, whether a thread, a reply or a tip-off with a topic and a picture, is
 * checked by listing it back on another screen. Camera and picker results are handed in with
 * receiveResult, since no camera runs. ImageSelection.selectedImages is a static list shared by
 * the compose screens, so a test that adds a picture takes it out again.
 */
package com.zaldavia.lyt.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.BbsListActivity;
import com.zaldavia.lyt.activitys.FatieActivity;
import com.zaldavia.lyt.activitys.MyPmActivity;
import com.zaldavia.lyt.activitys.MyPostsActivity;
import com.zaldavia.lyt.activitys.MyThreadsActivity;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.activitys.PostListActivity;
import com.zaldavia.lyt.activitys.ReplyActivity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.ssp.ImageSelection;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The old forum (threads, replies, my threads and replies, messages), tip-offs and topics. */
public class ForumTest extends OldScreens {

    @Test
    public void newThreadPostedAfterLoginAndListedBack() {
        // The board is opened with the forum id and name extras its caller passes.
        BbsListActivity board = start(BbsListActivity.class, "fid", "183", "fname", "沂蒙茶座");
        shows(board, "周末去哪里逛逛？");
        board.findViewById(R.id.fatie).performClick();
        Activity post = next(board);
        post.findViewById(R.id.cdzfabu).performClick(); // no forum account yet: the login screen
        login(next(post), "13800002001");
        post.finish(); // and opens it again, logged in
        board.findViewById(R.id.fatie).performClick();
        Activity post2 = next(board);
        ((EditText) post2.findViewById(R.id.forum_send_post_name)).setText("河边烧烤地点");
        ((EditText) post2.findViewById(R.id.forum_send_post_content)).setText("哪里可以烧烤？");
        post2.findViewById(R.id.cdzfabu).performClick();
        // The compose screen finishes once the server accepts the thread.
        waitFor(post2::isFinishing);
        // onRefresh is called directly to reload the board's list.
        board.onRefresh();
        shows(board, "河边烧烤地点");
        // My threads lists by the logged-in user's uid.
        shows(start(MyThreadsActivity.class, "uid", AppApplication.getUid()), "河边烧烤地点");
    }

    @Test
    public void replyStoredAndListedInMyReplies() {
        login("13800002002");
        BbsListActivity board = start(BbsListActivity.class, "fid", "184", "fname", "房产家居");
        shows(board, "老房翻新经验分享");
        ((ListView) board.findViewById(R.id.PostListView)).performItemClick(null, 1, 0);
        Activity thread = next(board);
        // The thread opens as a web page for thread 503, page 1.
        assertTrue(shadowOf((WebView) thread.findViewById(R.id.webview)).getLastLoadedUrl().contains("/t503-1-1.html"));
        thread.findViewById(R.id.huifu).performClick();
        Activity reply = next(thread);
        ((EditText) reply.findViewById(R.id.forum_send_post_content)).setText("学到了，谢谢");
        reply.findViewById(R.id.cdzfabu).performClick();
        waitFor(reply::isFinishing);
        shows(start(MyPostsActivity.class, "uid", AppApplication.getUid()), "老房翻新经验分享");
        // The message list of uid 9001 shows a message the server already holds.
        shows(start(MyPmActivity.class, "uid", "9001"), "你好，看到你的装修帖子");
    }

    @Test
    public void tipOffPostedOnPickedTopicAndListed() {
        login("13800003001");
        // route() opens the tip-off compose screen as the app's own link would.
        PostActivity post = route("langyanews://ia/talk/add/", null);
        post.findViewById(R.id.layouttalk).performClick();
        // Peeking leaves the intent queued for next() and keeps it to return the topic result.
        Intent asked = shadowOf(post).peekNextStartedActivityForResult().intent;
        Activity topics = next(post);
        shows(topics, "城市管理");
        // Tapping a topic sets the screen's result.
        topics.findViewById(R.id.talkitem).performClick();
        ShadowActivity picked = shadowOf(topics);
        // The topic result goes back to the compose screen as onActivityResult would deliver it.
        shadowOf(post).receiveResult(asked, picked.getResultCode(), picked.getResultIntent());
        // With the camera permission granted, the photo option opens the system picker instead of
        // asking.
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        post.findViewById(R.id.layoutpic).performClick();
        shadowOf(post.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        asked = shadowOf(post).getNextStartedActivityForResult().intent; // the system picker
        // The picker answers with a real PNG file, so an actual picture is uploaded.
        shadowOf(post).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        ((EditText) post.findViewById(R.id.content)).append("路口的红绿灯坏了三天了");
        post.findViewById(R.id.submit).performClick();
        waitFor(post::isFinishing);
        Activity topic = route("langyanews://cue/topic/1", null);
        // The topic page shows the tip-off prefixed with its topic between # marks.
        shows(topic, "#城市管理#路口的红绿灯坏了三天了");
        topic.findViewById(R.id.btnToTopic).performClick();
        shows(topic, "已关注");
        // PostListActivity reads uid as an int extra, so it is parsed here.
        shows(start(PostListActivity.class, "uid", Integer.parseInt(AppApplication.getUid())), "路口的红绿灯坏了三天了");
        assertTrue(fetch("/app/cue/my/1").contains("\"pics\":[\"" + SERVER.url() + "/upload/")); // the picture went along
    }

    @Test
    public void composeCameraGetsAFileOfTheAppsProvider() {
        ImageSelection.selectedImages.clear(); // no picture chosen yet
        // Both the reply and the new-thread screens must give the camera the same kind of output
        // Uri.
        for (Activity compose : new Activity[]{start(ReplyActivity.class, "tid", "503"), start(FatieActivity.class, "fid", "183")}) {
            compose.findViewById(R.id.forum_replay_post_iamge).performClick(); // the pictures and their popup
            PopupWindow popup = shadowOf(compose.getApplication()).getLatestPopupWindow();
            if (popup == null || !popup.isShowing()) { // a new thread's boards not in yet: the add cell opens it
                ((GridView) compose.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
            }
            // The camera option starts the capture intent with an output Uri for the photo.
            shadowOf(compose.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
            Intent camera = shadowOf(compose).getNextStartedActivityForResult().intent;
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.zaldavia.lyt.fileprovider", out.getAuthority()); // a file:// Uri throws from Android 7 on
            // The result carries no data; the screen reads the photo from the Uri it named.
            shadowOf(compose).receiveResult(camera, Activity.RESULT_OK, null);
            File photo = new File(ImageSelection.selectedImages.remove(0)); // taken out again: later posts carry no picture
            assertTrue(photo.getParentFile().isDirectory()); // the camera has a folder to write to
        }
    }

    private static File photo() {
        try {
            // A 40 by 30 PNG in a temporary file stands for a picture picked from the gallery.
            File f = File.createTempFile("photo", ".png");
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(f));
            return f;
        } catch (IOException e) {
            // An IOException fails the test instead of letting it go on without a photo.
            throw new AssertionError(e);
        }
    }

    @Test
    public void shortTipOffRefusedAndVoiceReportsNoRecognizer() {
        // Opened logged out, since only the local checks are exercised.
        PostActivity post = route("langyanews://ia/talk/add/", null);
        ((EditText) post.findViewById(R.id.content)).setText("太短了");
        post.findViewById(R.id.submit).performClick();
        // Three characters are refused by the 10 to 200 length rule before anything is sent.
        assertEquals("填写内容长度为10-200字之间，请重新输入", ShadowToast.getTextOfLatestToast());
        EditText content = post.findViewById(R.id.content);
        // Appending 200 characters to the 3 already there gives 203, which the field cuts to 200.
        content.append(new String(new char[200]).replace('\0', '长')); // added past the limit: cut to 200
        assertEquals(200, content.length());
        shadowOf(post.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        post.findViewById(R.id.layoutvoice).performClick();
        // Robolectric provides no speech recognition service, so the voice button reports that in
        // a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("没有语音识别服务"));
    }
}
