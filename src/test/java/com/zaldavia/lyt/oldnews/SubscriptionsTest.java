/*
 * Covers the old channel subscriptions and the account screens, reached through Screens.start or
 * route and driven by taps. Most tests log in first with Screens.login. The first screen is then
 * let to settle so its loads land before a tap, and the test checks that subscribe labels follow
 * the server's answers. Further tests recreate a fragment's view and leave screens while requests
 * are open. The last one checks that following while logged out sends the user to login.
 */
package com.zaldavia.lyt.oldnews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.*;
import com.zaldavia.lyt.fragments.F_subscriptionList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Old channel subscriptions and the accounts (linyihao) screens, reached from their links and lists. */
public class SubscriptionsTest extends Screens {

    @Test
    public void subscribeChannelAndOpenIt() {
        login("13800001101");
        // settled waits a second so the list's first loads land before the tap and cannot
        // overwrite its result.
        SubscriptionActivity list = settled(start(SubscriptionActivity.class));
        tap(list, "+订阅"); // 要闻, first of the 政务 tab that the screen opens on
        shows(list, "已订阅");
        // A fresh screen loads its state again, so 已订阅 here comes from the server, not from the
        // first screen.
        SubscriptionActivity again = start(SubscriptionActivity.class);
        shows(again, "已订阅"); // the server holds it
        tap(again, "全市要闻速递");
        SubscriptionShowActivity show = next(again);
        shows(show, "重点项目集中开工");
        tap(show, "已订阅");
        shows(show, "订阅后查看全部内容"); // unsubscribed: the footer asks again
    }

    @Test
    public void channelUnsubscribedInItsScreenShowsSubscribeOnRefresh() {
        login("13800001105");
        SubscriptionActivity list = settled(start(SubscriptionActivity.class));
        tap(list, "+订阅");
        shows(list, "已订阅");
        tap(list, "全市要闻速递");
        SubscriptionShowActivity show = next(list);
        tap(show, "已订阅");
        shows(show, "订阅后查看全部内容");
        // Only the page the user sees, the fragment with a visible hint, is refreshed, as a pull
        // on that list would be.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) ((F_subscriptionList) f).onRefresh(); // the list pulled down
        }
        waitFor(() -> !texts(list.getWindow().getDecorView()).contains("已订阅")); // the row's view is reused
    }

    @Test
    public void subscribeAnsweredAfterItsRowViewWasReusedLeavesTheOtherRowAsItIs() {
        login("13800001106");
        SubscriptionActivity list = settled(start(SubscriptionActivity.class));
        ListView rows = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) rows = f.getView().findViewById(R.id.NewsListView);
        }
        // Child 0 is the pull header, so child 1 is the first channel row.
        View row = rows.getChildAt(1); // 要闻, below the list's pull header
        TextView label = row.findViewById(R.id.tv_dingyue);
        label.performClick();
        // before the answer the list scrolls, and the row's view is bound to 政务, as a ListView reuses it
        ListAdapter channels = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // Rebinding the same row view to position 1 before the subscribe answer arrives imitates a
        // scroll.
        channels.getView(1, row, rows);
        settled(list);
        // The late answer for 要闻 must not relabel the view that now shows 政务.
        assertEquals("+订阅", label.getText().toString());
        channels.getView(0, row, rows); // scrolled back
        // Binding back to position 0 shows the subscription was kept for 要闻 itself.
        assertEquals("已订阅", label.getText().toString());
    }

    @Test
    public void followAccountAndReadItsNews() {
        login("13800001102");
        LinyihaodingyueActivity more = route("langyanews://news/linyihao/");
        tap(more, "临沂发布");
        LinyihaoShowActivity show = next(more);
        shows(show, "临沂发布：假期出行提示");
        tap(show, "+订阅");
        shows(show, "已订阅");
        LinyihaonewsActivity news = route("langyanews://news/subscribe/index/1");
        shows(news, "市政府新闻办官方账号"); // the followed account, in the subscribed tab
        tap(news, "添加订阅");
        assertEquals(LinyihaodingyueActivity.class.getName(), started(news).getComponent().getClassName());
    }

    @Test
    public void accountsScreenWhoseViewIsMadeAgainKeepsItsTwoTabsAndPages() {
        LinyihaodingyueActivity more = route("langyanews://news/linyihao/");
        FragmentManager fm = more.getSupportFragmentManager();
        Fragment tabs = fm.findFragmentById(R.id.fragment_container);
        // detach then attach destroys and rebuilds the fragment's view; commitNow applies each
        // step at once.
        fm.beginTransaction().detach(tabs).commitNow();
        fm.beginTransaction().attach(tabs).commitNow();
        // After the rebuild there must still be exactly two tabs and two pages, with none added
        // twice.
        assertEquals(2, ((RadioGroup) more.findViewById(R.id.rg_nav_content)).getChildCount());
        assertEquals(2, ((ViewPager) more.findViewById(R.id.mViewPager)).getAdapter().getCount());
        shows(more, "临沂发布"); // the first page's accounts
    }

    @Test
    public void myFollowsOpensOnItsTabWithTheIndicatorUnderIt() {
        LinyihaonewsActivity news = route("langyanews://news/subscribe/index/1");
        tap(news, "我的订阅");
        LinyihaodingyueActivity mine = next(news);
        RadioGroup tabs = mine.findViewById(R.id.rg_nav_content);
        // The second tab's left edge is 0 until layout has run, so the test waits for a real
        // position.
        waitFor(() -> tabs.getChildAt(1).getLeft() > 0);
        // The indicator's slid-to position must match the second tab's left edge exactly, with a
        // delta of 0.
        assertEquals(tabs.getChildAt(1).getLeft(), slidTo(mine.findViewById(R.id.iv_nav_indicator)), 0);
    }

    @Test
    public void followedAccountsLeftWhileMoreLoad() {
        login("13800001104");
        // The static tab index must be set before the screen is built, which reads it when it
        // starts.
        MyConstants.Config.currentLinyihaonewstab = 1; // the subscribed tab, as news/subscribe/index/1 opens it
        ActivityController<LinyihaonewsActivity> news = Robolectric.buildActivity(LinyihaonewsActivity.class).setup();
        // The list view is kept so it can still be read after its activity is destroyed.
        View list = news.get().findViewById(R.id.LinyihaoListView);
        tap(news.get(), "查看更多");
        news.pause().stop().destroy(); // left before the next page comes
        waitFor(() -> texts(list).contains("没有更多数据了"));
    }

    @Test
    public void followingLoggedOutAsksLogin() {
        // No login here; Screens.agreed has cleared the token, so the follow tap must go to login.
        LinyihaoShowActivity show = route("langyanews://news/subscribe/detail/502");
        tap(show, "+订阅");
        assertEquals(UserLoginActivity.class.getName(), started(show).getComponent().getClassName());
    }
}
