package com.zaldavia.lyt.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AppUseModeActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.SplashActivity;
import com.zaldavia.lyt.http.entity.menu.MenusItem;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import config.AppConfig;
import config.AppSettings;
import config.ConfigStorage;
import util.NewsParser;

/** Launch and privacy consent, use mode, start-up sync, main screen and hotspot cards. */
public class StartJobsTest extends JobTest {

    @Before
    public void pauseFrames() {
        // by default each frame moves the clock on, and the news tab's shimmer would spend the cards' countdown in setup()
        ShadowChoreographer.setPaused(true);
    }

    /** The first launch up to the use-mode choice: the privacy dialog shows and "agree" goes on. */
    static AppUseModeActivity agree() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.btn_enter).performClick();
        assertTrue(AppSettings.get(splash).isPrivacyAccepted());
        return next(splash);
    }

    /** Consent, the use mode picked (a view id of the choice) and the main screen it opens. */
    static MainActivity launch(int choice) {
        AppUseModeActivity mode = AppSettings.get(RuntimeEnvironment.getApplication()).isPrivacyAccepted()
                ? Robolectric.buildActivity(AppUseModeActivity.class).setup().get() : agree();
        mode.findViewById(choice).performClick();
        mode.findViewById(R.id.btn_appusemode_enter).performClick();
        // what the main screen lays out with
        waitFor(() -> AppApplication.cardMenuItems.size() >= 2 && AppConfig.isSpotEnabled());
        return next(mode);
    }

    /** Lets time pass on the main looper, frame by frame. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String screen(MainActivity main) {
        return texts(main.getWindow().getDecorView());
    }

    @Test
    public void privacyExitFinishesAndAgreeGoesOnToUseMode() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("《隐私政策》"));
        privacy.findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppSettings.get(splash).isPrivacyAccepted());
        assertNull(shadowOf(splash).getNextStartedActivity());

        assertTrue(agree().findViewById(R.id.btn_appusemode_enter).isShown());
    }

    @Test
    public void laterLaunchShowsServerImageCountdownSkipAndLink() {
        agree();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View image = splash.findViewById(R.id.topimg);
        TextView timer = splash.findViewById(R.id.tv_splash_timer);
        waitFor(() -> image.getVisibility() == View.VISIBLE);
        assertEquals("5s 跳过", timer.getText().toString());
        // skipping needs a second of the countdown gone
        splash.findViewById(R.id.fl_skip_container).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(2100);
        assertEquals("3s 跳过", timer.getText().toString());
        splash.findViewById(R.id.fl_skip_container).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a tap on the image opens its link (the server's article 118)
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View image2 = again.findViewById(R.id.topimg);
        waitFor(() -> image2.getVisibility() == View.VISIBLE);
        image2.performClick();
        NewsShowActivity article = next(again);
        assertEquals("118", article.getIntent().getStringExtra("newsid"));
    }

    @Test
    public void splashGoesOnToMainWhenTheLaunchAnswerFails() {
        agree();
        String base = AppApplication.appBaseUrl;
        AppApplication.appBaseUrl = SERVER.url() + "/app/missing/";
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(splash::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppApplication.appBaseUrl = base;
        }
    }

    @Test
    public void useModeChoiceIsStoredAndMainOpensOnIt() {
        MainActivity main = launch(R.id.tv_appusemode_card);
        assertEquals(0, AppSettings.get(main).getDefaultPage());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
        // card news: the server's card menus and the first menu's cards
        waitFor(() -> screen(main).contains("推荐\n要闻\n政务\n") && screen(main).contains("市政府常务会议召开"));
        // "频道" goes back to the classic page
        main.findViewById(R.id.layout_index).performClick();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem() == 1);

        MainActivity classic = launch(R.id.tv_appusemode_classic);
        assertEquals(1, AppSettings.get(classic).getDefaultPage());
        assertEquals(1, ((ViewPager) classic.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void mainScreenSendsBackToSplashWithoutConsent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startUpSyncReachesServerAndTakesEffect() {
        agree();
        // a later start of the app, now with consent and no login: what the process holds is fetched anew
        AppApplication.saveToken("");
        AppConfig.publicConfig = null;
        AppConfig.spotResponse = null;
        AppApplication.hotListJson = null;
        AppApplication.menuItems.clear();
        AppApplication.cardMenuItems.clear();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> AppConfig.publicConfig != null && AppConfig.isSpotEnabled() && !AppApplication.menuItems.isEmpty()
                && !AppApplication.cardMenuItems.isEmpty() && AppApplication.hotListJson != null && !AppApplication.getUuid().isEmpty());
        assertEquals(SERVER.url() + "/", AppConfig.config.getNative_h5_prefix());
        assertTrue(ConfigStorage.load(RuntimeEnvironment.getApplication()).contains("\"grey_mode\":0"));
        StringBuilder menus = new StringBuilder();
        for (MenusItem m : AppApplication.menuItems) {
            menus.append(m.getName()).append('\n');
        }
        assertEquals("推荐\n要闻\n视频\n政务\n", menus.toString());
        assertEquals(6, AppApplication.cardMenuItems.get(0).getCatId());
        assertEquals("沂河新区夜景灯光秀今晚开演", AppConfig.spotResponse.getDataList().get(0).getTitle());
        // the device report: the server's device id came back and is stored
        assertTrue(AppApplication.getUuid().matches("[0-9a-f-]{36}"));

        // the news tab's channels are the server's menus; gray mode is off, so the screens keep colour
        MainActivity main = launch(R.id.tv_appusemode_classic);
        waitFor(() -> screen(main).contains(menus));
        assertEquals(View.LAYER_TYPE_NONE, main.getWindow().getDecorView().getLayerType());

        // gray mode on, as the app parses it from the config body it stored
        String raw = ConfigStorage.load(main);
        try {
            AppConfig.setPublicConfig(NewsParser.parseConfig(raw.replace("\"grey_mode\":0", "\"grey_mode\":1")));
            assertEquals(1, AppApplication.GRAY_STYLE);
            MainActivity gray = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(View.LAYER_TYPE_HARDWARE, gray.getWindow().getDecorView().getLayerType());
        } finally {
            AppConfig.setPublicConfig(NewsParser.parseConfig(raw));
        }
    }

    @Test
    public void mainScreenTabsHotspotCardsAndBackTwice() {
        MainActivity main = launch(R.id.tv_appusemode_classic);
        ViewGroup cards = main.findViewById(R.id.card_container2);
        View reopen = main.findViewById(R.id.layout_flag_hotspot);
        // the hotspot cards: the server's two items, the front one counting down
        waitFor(() -> texts(cards).contains("沂河新区夜景灯光秀今晚开演\n滨河景区八点亮灯\n5秒后自动关闭"));
        assertTrue(texts(cards).contains("市区新增三条公交线路"));
        idle(1100);
        assertTrue(texts(cards).contains("4秒后自动关闭"));
        View front = cards.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        front.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals("117", ((NewsShowActivity) next(main)).getIntent().getStringExtra("newsid"));
        // back closes the cards; the button brings them back; they close themselves when counted down
        main.onBackPressed();
        assertEquals(0, cards.getChildCount());
        assertEquals(View.VISIBLE, reopen.getVisibility());
        reopen.performClick();
        assertEquals(2, cards.getChildCount());
        assertEquals(View.GONE, reopen.getVisibility());
        idle(6500);
        assertEquals(0, cards.getChildCount());
        assertEquals(View.VISIBLE, reopen.getVisibility());

        // the five tabs, each with the server's data
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        String[] shows = {"沂蒙山区旅游线路上新", "航拍沂河", "沂蒙晚报：今日导读", "小区门口路灯坏了好几天", "我的收藏"};
        for (int i = 0; i < shows.length; i++) {
            nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            String text = shows[i];
            waitFor(() -> screen(main).contains(text));
        }

        // back twice leaves the app; a second back after two seconds only hints again
        main.onBackPressed();
        assertEquals(main.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        idle(2100);
    }
}
