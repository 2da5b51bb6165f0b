/*
 * Tests the topic screens reached from the help tab's "话题" button and from TalkListActivity. The
 * class-level height qualifier gives a tall screen, so the lists lay out more of their rows.
 * loaded waits until topic 1's title is shown and checks the follow button's label, which tells
 * whether the current login follows the topic. Following is tried while logged out, then after
 * logging in through the help tab, and then again on a page built from the same intent to model a
 * later visit.
 */
package com.zaldavia.lyt.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.TalkDetailsActivity;
import com.zaldavia.lyt.activitys.TalkListActivity;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.fragments.HelpFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The topic list, a topic's page (its posts, follow) and a post opened from it. */
@Config(qualifiers = "h2000dp")
public class TopicTest extends HelpBase {

    @Test
    public void topicPageShowsItsPostsAndIsFollowedOnceLoggedIn() {
        HelpFragment help = helpTab();
        ViewGroup buttons = list(help).getChildAt(1).findViewById(R.id.gvgovitem);
        click(holding(buttons, "话题"));
        TalkDetailsActivity topic = next(help.getActivity());
        // While logged out, the button offers to follow.
        TextView follow = loaded(topic, "+关注话题");
        String shown = texts(topic.getWindow().getDecorView());
        assertTrue(shown.contains("路口红绿灯时间太短，老人过不去。"));
        // This post text must not appear on this topic's page.
        assertFalse(shown.contains("建议夜市增加垃圾桶。"));
        ViewGroup posts = topic.findViewById(R.id.NewsListView);
        click(holding(posts, "路口红绿灯时间太短，老人过不去。").findViewById(R.id.layout_content));
        SayShowActivity say = next(topic);
        // The post's id and category reach SayShowActivity as string extras.
        assertEquals("10", say.getIntent().getStringExtra("newsid"));
        assertEquals("城市管理", say.getIntent().getStringExtra("catname"));
        // following needs a login
        click(follow);
        // Following while logged out starts UserLoginActivity, which is checked from its intent
        // without launching it.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

        // Logging in goes through the help tab's flag area, because the topic's login intent was
        // never launched.
        click(help.getView().findViewById(R.id.layout_flag_area));
        login(next(help.getActivity()));
        click(holding(buttons, "话题"));
        // peek leaves the intent queued, so next() below still gets the page; the same intent then
        // builds the "next visit" page.
        Intent intent = shadowOf(help.getActivity()).peekNextStartedActivity();
        TextView follow2 = loaded(next(help.getActivity()), "+关注话题");
        click(follow2);
        // The label changes only after the server accepts the follow.
        waitFor(() -> follow2.getText().toString().equals("已关注"));
        // the next visit shows the topic followed, and it can be unfollowed
        TextView follow3 = loaded(Robolectric.buildActivity(TalkDetailsActivity.class, intent).setup().get(), "已关注");
        click(follow3);
        waitFor(() -> follow3.getText().toString().equals("+关注话题"));
    }

    @Test
    public void topicThatFailedToLoadSharesNothing() {
        TalkDetailsActivity topic = Robolectric.buildActivity(TalkDetailsActivity.class, new Intent().putExtra("id", 99)).setup().get();
        waitFor(() -> topic.findViewById(R.id.refreshing).getVisibility() == View.GONE); // the server has no topic 99
        // The share dialog opens even though the topic failed to load.
        click(topic.findViewById(R.id.layout_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.weixinlayout));
        // Picking the share target must start nothing, since there is no loaded topic to share.
        assertNull(shadowOf(topic).getNextStartedActivity());
    }

    @Test
    public void topicListRanksTopicsAndOpensOne() {
        // after the start, as its callers (the hot-topic "more" buttons) start it: no extras
        Activity main = tab(R.id.home_help);
        main.startActivity(new Intent(main, TalkListActivity.class));
        TalkListActivity topics = next(main);
        ViewGroup rows = topics.findViewById(R.id.NewsListView);
        // The list has three topics; the first row shows rank 1 and the topic's name.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("1\n城市管理\n", texts(rows.getChildAt(0)));
        click(holding(rows, "出行建议").findViewById(R.id.talkitem));
        // Opening a row starts that topic's page; the wait checks the title wrapped in "#".
        TextView title = next(topics).findViewById(R.id.tvTalkTitle);
        waitFor(() -> title.getText().toString().equals("#出行建议#"));
    }

    /** The follow button of a topic page once topic 1 is loaded, showing label. */
    private static TextView loaded(Activity topic, String label) {
        TextView title = topic.findViewById(R.id.tvTalkTitle);
        // The title appears only once topic 1's data has loaded, so the button's label below
        // reflects the server's follow state.
        waitFor(() -> title.getText().toString().equals("#城市管理#"));
        TextView follow = topic.findViewById(R.id.btnToTopic);
        assertEquals(label, follow.getText().toString());
        return follow;
    }
}
