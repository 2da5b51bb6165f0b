package com.zaldavia.lyt.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LangYahaoShowActivity;
import com.zaldavia.lyt.activitys.LangyahaoNewsActivity;
import com.zaldavia.lyt.activitys.LangyahaodingyueActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import network.RetrofitClient;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The accounts tab (recommend, matrix, ranking), subscribing, an account's page; my subscriptions. */
public class AccountsTest extends MediaJob {

    private static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        return main;
    }

    /** The subscribe button of the account's row on the shown list. */
    private static TextView button(View root, String account) {
        return ((View) row(root, R.id.layout_dingyue_detail, account).getParent()).findViewById(R.id.tv_dingyue);
    }

    /**
     * Waits until the app's requests are answered and shown: an answer still on its way would redraw a list after a tap
     * (the lists load more than once as their screens start, and answers can come in any order).
     */
    private static void settled() {
        Dispatcher requests = ((OkHttpClient) RetrofitClient.getRetrofit(AppApplication.appBaseUrl).callFactory()).dispatcher();
        waitFor(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        waitFor(() -> true); // the answers' callbacks, posted as the calls finished
    }

    /** Taps the button (on a list, or the account page's) and waits for it to say to. */
    private static void tap(TextView button, String to) {
        settled();
        button.performClick();
        waitFor(() -> to.contentEquals(button.getText()));
    }

    private static void subscribeOnItsPage(String id) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.with(host).url(AppConfig.detailUrl + id).open();
        TextView button = next(host).findViewById(R.id.tv_dingyue);
        waitFor(() -> button.getText().length() > 0);
        tap(button, "已订阅");
    }

    @Test
    public void matrixSubscribesAndTheAccountPageUnsubscribes() throws Exception {
        MainActivity main = tab(R.id.home_no);
        View root = main.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("临沂发布：防汛应急预案"));

        // Matrix: the categories, and the accounts of the one picked
        ((View) row(root, View.NO_ID, "矩阵").getParent()).performClick();
        waitFor(() -> texts(root).contains("临沂交警"));
        ListView cats = root.findViewById(R.id.CatListView);
        assertTrue(texts(cats).startsWith("政务\n媒体\n文旅\n"));
        settled();
        cats.performItemClick(cats.getChildAt(1), 1, 1);
        waitFor(() -> texts(root).contains("沂蒙晚报") && !texts(root).contains("临沂交警"));

        // Subscribing needs a login; then the server's list holds the account
        button(root, "沂蒙晚报").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("13900000731");
        tap(button(root, "沂蒙晚报"), "已订阅");
        assertTrue(server("linyihao/my/1", null).contains("沂蒙晚报"));

        // The account's page: header, rows, share; unsubscribing there takes it off the server's list
        row(root, R.id.layout_dingyue_detail, "沂蒙晚报").performClick();
        LangYahaoShowActivity page = next(main);
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("沂蒙晚报\n每天的城市故事\n已订阅\n沂蒙晚报：今日导读"));
        tap(page.findViewById(R.id.tv_dingyue), "+订阅");
        assertFalse(server("linyihao/my/1", null).contains("沂蒙晚报"));
        page.findViewById(R.id.layoutShare).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("分享到"));

        // Ranking: the app's rank page
        View rank = row(root, View.NO_ID, "榜单");
        ((View) rank.getParent()).performClick();
        waitFor(() -> web(rank) != null && shadowOf(web(rank)).getLastLoadedUrl() != null);
        assertEquals(AppConfig.getRankListUrl(), shadowOf(web(rank)).getLastLoadedUrl());
    }

    @Test
    public void mySubscriptionsListThemOpenAddAndManageAndDropAnUnsubscribedOneOnReload() {
        login("13900000741");
        subscribeOnItsPage("502");
        MainActivity main = tab(R.id.home_my);
        pause(500);
        main.findViewById(R.id.layoutMySubscribe).performClick();
        LangyahaoNewsActivity mine = next(main);
        View root = mine.getWindow().getDecorView();
        waitFor(() -> texts(root).startsWith("我的订阅\n订阅\n推荐\n添加订阅\n管理订阅\n沂蒙晚报\n"));

        mine.findViewById(R.id.layoutdingyueadd).performClick();
        LangyahaodingyueActivity add = next(mine);
        assertEquals(0, ((ViewPager) add.findViewById(R.id.vp_home_pager)).getCurrentItem());
        waitFor(() -> texts(add.getWindow().getDecorView()).contains("临沂交警"));
        mine.findViewById(R.id.layoutdingyuemy).performClick();
        ActivityController<LangyahaodingyueActivity> manage =
                Robolectric.buildActivity(LangyahaodingyueActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        assertEquals(1, ((ViewPager) manage.get().findViewById(R.id.vp_home_pager)).getCurrentItem());
        View page = manage.get().getWindow().getDecorView();
        waitFor(() -> texts(page).contains("沂蒙晚报\n每天的城市故事\n已订阅"));

        // Unsubscribed there, the account leaves both lists when they load again
        tap(button(page, "沂蒙晚报"), "+订阅");
        manage.pause().stop().restart().start().resume();
        waitFor(() -> !texts(page).contains("沂蒙晚报"));
        ((SmartRefreshLayout) mine.findViewById(R.id.smartRefresh)).autoRefresh();
        waitFor(() -> !texts(root).contains("沂蒙晚报"));
    }
}
