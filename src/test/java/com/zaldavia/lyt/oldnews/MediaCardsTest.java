/*
 * Opens two media screens from their app links through Screens.route and follows a tap on each to
 * the screen it would start. The Weibo grid leads to an article page at the account's URL; the
 * card list leads to a card page whose main button starts the post screen.
 */
package com.zaldavia.lyt.oldnews;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.*;

import org.junit.Test;

/** The Weibo accounts grid and the card contest, reached from their app links. */
public class MediaCardsTest extends Screens {

    @Test
    public void weiboGridOpensAccountPage() {
        WeiBoActivity a = route("langyanews://media/weibo");
        tap(a, "文旅临沂");
        Intent i = started(a);
        assertEquals(NewsShowActivity.class.getName(), i.getComponent().getClassName());
        // The account's page address is the test server's /weibo/3.html, handed over as the url
        // extra.
        assertEquals(SERVER.url() + "/weibo/3.html", i.getStringExtra("url"));
    }

    @Test
    public void cardListOpensCardWhoseMainButtonPosts() {
        CardListActivity list = route("langyanews://card.srv/pack/");
        // The card image exists only after the list has loaded, so the test waits for it before
        // clicking.
        waitFor(() -> list.findViewById(R.id.cardimage) != null);
        list.findViewById(R.id.cardimage).performClick();
        CardShowActivity show = next(list);
        shows(show, "往期作品");
        tap(show, "我要投稿");
        Intent i = started(show);
        assertEquals(PostActivity.class.getName(), i.getComponent().getClassName());
    }
}
