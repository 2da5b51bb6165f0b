/*
 * Checks deep links through IntentParseActivity and push clicks through MfrMessageActivity. view
 * resolves a VIEW intent through the manifest and runs the parse screen. started reads the next
 * Intent a screen started, without waiting. Tests cover an article opening with the main screen
 * below it, unknown links, links that need login, an empty jump address, and which URL a push
 * message opens.
 */
package com.zaldavia.lyt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.IntentParseActivity;
import com.zaldavia.lyt.activitys.NewsListActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.MfrMessageActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Deep links (IntentParseActivity) and push clicks (MfrMessageActivity), both through UrlRouter. */
public class LinkJobsTest extends JobTest {

    /**
     * Fails at once if the manifest's filter does not resolve the link to IntentParseActivity;
     * only then is the activity built and set up.
     */
    static IntentParseActivity view(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // the system picks the screen from the manifest's VIEW filter
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(IntentParseActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(IntentParseActivity.class, intent).setup().get();
    }

    /**
     * Unlike Screens.started this does not wait, and gives null when nothing was started.
     */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void deepLinkOpensRoutedScreenWithMainBelow() {
        IntentParseActivity parse = view("langyanews://news/detail/116");
        // The parse screen finishes itself; the article comes from next, while the main screen is
        // the Intent left on the parse screen.
        assertTrue(parse.isFinishing());
        NewsShowActivity article = next(parse);
        assertEquals("116", article.getIntent().getStringExtra("newsid"));
        assertEquals(MainActivity.class.getName(), started(parse).getComponent().getClassName());

        // a column list's link carries no title
        NewsListActivity column = next(view("langyanews://specialv5list/164"));
        waitFor(() -> texts(column.getWindow().getDecorView()).contains("专题：产业振兴看变化"));
    }

    @Test
    public void unknownLinkFinishesAndLoginLinksAskForLogin() {
        IntentParseActivity unknown = view("langyanews://nothing/here");
        assertTrue(unknown.isFinishing());
        assertNull(started(unknown));

        // An empty token leaves the app logged out, so the card link below must ask for login.
        AppApplication.saveToken("");
        IntentParseActivity needsLogin = view("examplenews://card.srv/pack/3");
        assertEquals(LoginActivity.class.getName(), started(needsLogin).getComponent().getClassName());
    }

    @Test
    public void jumpLinkWithEmptyAddressOpensOutsidePageLayout() {
        // The jump link's url parameter is empty.
        NewsShowActivity page = next(view("langyanews://jump/?url="));
        waitFor(() -> page.findViewById(R.id.bottomnav).getVisibility() == View.GONE);
        int screen = page.getResources().getDisplayMetrics().heightPixels;
        // Division comes first: a height of 1925 gives 1925 / 10 = 192, then 1728, not 1732.
        assertEquals(screen / 10 * 9, page.findViewById(R.id.webview).getLayoutParams().height);
    }

    @Test
    public void pushClickOpensMessageUrlExtraFirst() {
        // The message has both body.url and extra.url; the extra's app link wins, so article 117
        // opens.
        Intent click = new Intent(RuntimeEnvironment.getApplication(), MfrMessageActivity.class).putExtra("body",
                "{\"body\":{\"url\":\"https://news.example/p/1.html\"},\"extra\":{\"url\":\"langyanews://news/detail/117\"}}");
        MfrMessageActivity push = Robolectric.buildActivity(MfrMessageActivity.class, click).setup().get();
        assertTrue(push.isFinishing());
        assertEquals("117", started(push).getStringExtra("newsid"));

        // The same Intent is reused with only a body url, which then opens as the url extra of an
        // article page.
        click.putExtra("body", "{\"body\":{\"url\":\"https://news.example/p/1.html\"}}");
        push = Robolectric.buildActivity(MfrMessageActivity.class, click).setup().get();
        Intent page = started(push);
        assertEquals(NewsShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/p/1.html", page.getStringExtra("url"));
    }
}
