/*
 * Tests the writing screen, PictureSelectorActivity, opened from the help tab's buttons and from
 * the "my" tab's feedback entry. write fills in the text and taps submit. pick answers the system
 * picker with generated PNG files through ShadowActivity and waits for the picture grid to show
 * them. The results are checked by toasts, by whether the screen finishes, by the server's feed
 * JSON and by the help list after a pull-to-refresh.
 */
package com.zaldavia.lyt.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.fragments.HelpFragment;
import com.zaldavia.lyt.fragments.MyFragment;
import com.zaldavia.lyt.pictureselector.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The post and feedback entries open the writing screen, which uploads picked pictures and posts the text. */
public class PostTest extends HelpBase {

    @Test
    public void postWithPicturesIsStoredAndListed() throws Exception {
        HelpFragment help = helpTab();
        // the "我要求助" button opens the writing screen without a login; the server refuses the post
        click(holding(list(help).getChildAt(1).findViewById(R.id.gvgovitem), "我要求助"));
        // This button opens the writing screen while logged out; the refusal only comes when the
        // server answers the submit.
        PictureSelectorActivity refused = next(help.getActivity());
        write(refused, "河东区某路段井盖缺失，注意安全");
        waitFor(() -> "请先登录".equals(toast()));
        // After the refusal, submit stays enabled and the screen stays open, so the user can try
        // again.
        assertTrue(refused.findViewById(R.id.btn_picture_submit).isEnabled());
        assertFalse(refused.isFinishing());

        // "我有话说" asks for a login first
        click(help.getView().findViewById(R.id.layout_flag_area));
        login(next(help.getActivity()));
        // After login the same area opens the writing screen directly, not the login screen.
        click(help.getView().findViewById(R.id.layout_flag_area));
        PictureSelectorActivity post = next(help.getActivity());
        assertEquals("我有话说", ((TextView) post.findViewById(R.id.tv_picture_title)).getText().toString());
        pick(post, 4);
        // The nanoTime suffix makes the text unique, so finding it in the feed finds this run's
        // post.
        String text = "东关路口积水严重，请处理 " + System.nanoTime();
        write(post, text);
        waitFor(post::isFinishing);
        assertEquals("发布成功", toast());
        String feed = get("hh/home_straw/");
        // The feed is cut from the post's text up to the next "]" ((?s) lets .* cross line
        // breaks). Four "/upload/" paths split that part into five pieces, so length - 1 gives 4.
        assertEquals(4, feed.substring(feed.indexOf(text)).replaceFirst("(?s)].*", "").split("/upload/").length - 1);
        // pulled down, the feed lists the post with three of its pictures and "+1"
        Object shown = list(help).getAdapter();
        ((SmartRefreshLayout) help.getView().findViewById(R.id.smartRefresh)).autoRefresh();
        // The old adapter is kept so the wait can see the refresh put in a new one.
        waitFor(() -> list(help).getAdapter() != shown);
        View row = row(help, text);
        assertEquals("+1", ((TextView) row.findViewById(R.id.tvImagesCount)).getText().toString());
    }

    @Test
    public void feedbackRefusesShortTextThenIsSent() {
        MainActivity main = tab(R.id.home_my);
        MyFragment my = find(main, MyFragment.class);
        // While logged out, the first tap leads to the login screen; the tap after login opens the
        // feedback screen.
        click(my.getView().findViewById(R.id.layoutAdvice));
        login(next(main));
        click(my.getView().findViewById(R.id.layoutAdvice));
        PictureSelectorActivity feedback = next(main);
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_picture_title)).getText().toString());
        // Nine characters with the spaces and three without; either way it is below the 10 the
        // toast names.
        write(feedback, "   太短了   ");
        assertEquals("填写内容长度为10-200字之间，请重新输入", toast());
        // Eighteen characters, inside the 10-200 range.
        write(feedback, "新闻推送太频繁了，希望可以按频道设置");
        waitFor(feedback::isFinishing);
        assertEquals("感谢反馈", toast());
    }

    private static void write(PictureSelectorActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.et_picture_content)).setText(text);
        click(screen.findViewById(R.id.btn_picture_submit));
    }

    /** Taps the add cell and answers the system picker with n picture files. */
    private static void pick(PictureSelectorActivity post, int n) throws Exception {
        RecyclerView grid = post.findViewById(R.id.rv_picture_images);
        // The grid's first child is the add cell.
        click(grid.getChildAt(0).findViewById(R.id.fiv));
        ShadowActivity shadow = shadowOf(post);
        // The picker is not launched: the started intent is read back and answered by hand.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        ClipData picked = null;
        for (int i = 0; i < n; i++) {
            File file = new File(post.getCacheDir(), "street" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file gets a different width (40 to 43 pixels for n = 4), so no two pictures
                // are the same.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (picked == null) {
                // The first file creates the ClipData; the files after it are added as further
                // items.
                picked = ClipData.newRawUri("", Uri.fromFile(file));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        Intent data = new Intent();
        data.setClipData(picked);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
        // n picture cells plus the add cell; 5 cells for four pictures.
        waitFor(() -> grid.getChildCount() == n + 1);
    }
}
