/*
 * Covers sharing from the card news page of the main screen. The panel's WeChat button ends in an
 * ACTION_CHOOSER wrapping ACTION_SEND, after which the server's points ledger and the score screen
 * must list the share. The poster option opens NewsShareActivity: its QQ button hands a saved
 * image file to ACTION_SEND, and its save button confirms with a toast. sharePanelOfCard is the
 * shared way in, repeating the tap until the panel is up. Users.freshClicks and Users.pause keep
 * taps clear of the 500 ms double-tap guard.
 */
package com.zaldavia.lyt.article;

import static com.zaldavia.lyt.article.Users.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsShareActivity;
import com.zaldavia.lyt.activitys.ScoreDetailActivity;
import com.zaldavia.lyt.fragments.NewsCardFragment;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The share dialog sends through ACTION_SEND and the share is reported; the poster saves and shares its image. */
public class ShareTest extends JobTest {

    @Test
    public void cardShareGoesOutThroughSendAndIsReported() throws Exception {
        login("13800000621");
        MainActivity main = Users.main(0);
        sharePanelOfCard(main).findViewById(R.id.layout_share_wechat).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity(); // WeChat is not installed here
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The sent text must contain the subject, so the article title travels in both.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(send.getStringExtra(Intent.EXTRA_SUBJECT)));

        // the finished share is reported (news/share/) in the background: once the server has it, the points list shows the share's award
        waitFor(() -> Users.ledger().contains("分享"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The score screen is opened through the app's own link, as a user would reach it.
        UrlRouter.with(host).url("langyanews://zly.lyt/c/score/").open();
        ScoreDetailActivity score = next(host);
        // The award shows on screen only after the list has come back from the server, so this
        // polls.
        waitFor(() -> texts(score.getWindow().getDecorView()).contains("分享"));
    }

    /** Opens the share panel of the card news page 0 shows; the button answers once a card is shown. */
    private static Dialog sharePanelOfCard(MainActivity main) {
        // Only a card fragment with a view counts, because its share button is read next.
        waitFor(() -> Users.find(main.getSupportFragmentManager(), NewsCardFragment.class) != null);
        View share = Users.find(main.getSupportFragmentManager(), NewsCardFragment.class).getView().findViewById(R.id.layout_share);
        // Taps repeat until a showing dialog has the WeChat item. Earlier taps may open nothing
        // while no card is loaded yet.
        waitFor(() -> {
            share.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.layout_share_wechat) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cardPosterIsDrawnWithItsCodeThenSavedAndShared() throws Exception {
        MainActivity main = Users.main(0);
        View card = sharePanelOfCard(main).findViewById(R.id.layout_share_card);
        assertEquals(View.VISIBLE, card.getVisibility()); // the card set AppApplication.shareCard's image
        card.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsShareActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the poster screen is built from it here.
        NewsShareActivity poster = Robolectric.buildActivity(NewsShareActivity.class, started).setup().get();
        assertFalse(((TextView) poster.findViewById(R.id.tv_sharecard_title)).getText().toString().isEmpty());
        assertNotNull(((ImageView) poster.findViewById(R.id.image_sharecard_url)).getDrawable()); // QR code of the link

        // Resets the static last-tap time so the QQ tap is not taken for a double tap from an
        // earlier test.
        Users.freshClicks();
        poster.findViewById(R.id.layout_share_qq).performClick();
        waitFor(() -> shadowOf(poster).peekNextStartedActivity() != null);
        Intent send = shadowOf(poster).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The stream uri points at a file on disk, and a non-empty file proves the poster was
        // drawn and saved.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        Users.pause(600); // a second tap within 500 ms is ignored
        poster.findViewById(R.id.layout_share_copyurl).performClick();
        waitFor(() -> "图片已保存".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
