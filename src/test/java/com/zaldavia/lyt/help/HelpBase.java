package com.zaldavia.lyt.help;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.SplashActivity;
import com.zaldavia.lyt.fragments.HelpFragment;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Assert;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Scanner;

import util.ClickUtils;
import util.LoginHelper;

/** What the help group's tests share: the start, the help tab, the login screen, the server's lists. */
abstract class HelpBase extends JobTest {

    /** The token is cached in a static field, which outlives the test that logged in. */
    @Before
    public void loggedOut() {
        AppApplication.token = null;
    }

    static HelpFragment helpTab() {
        HelpFragment help = find(tab(R.id.home_help), HelpFragment.class);
        waitFor(() -> list(help).getChildCount() > 2);
        return help;
    }

    /** Splash, privacy, classic mode (as StartApp), then the main screen's tab of menu item id. */
    static MainActivity tab(int id) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter));
        Activity mode = next(splash);
        click(mode.findViewById(R.id.tv_appusemode_classic));
        click(mode.findViewById(R.id.btn_appusemode_enter));
        MainActivity main = next(mode);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        waitFor(() -> nav.getMenu().size() > 0);
        nav.setSelectedItemId(id);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> cls) {
        ArrayDeque<Fragment> todo = new ArrayDeque<>(activity.getSupportFragmentManager().getFragments());
        while (!cls.isInstance(todo.peek())) {
            todo.addAll(todo.remove().getChildFragmentManager().getFragments());
        }
        return (T) todo.peek();
    }

    static RecyclerView list(HelpFragment help) {
        return help.getView().findViewById(R.id.NewsListView);
    }

    /** The feed row that shows text, scrolled into view. */
    static View row(HelpFragment help, String text) {
        RecyclerView list = list(help);
        for (int i = 0; i < list.getAdapter().getItemCount() && !texts(list).contains(text); i++) {
            list.scrollToPosition(i);
            idle(50);
        }
        return holding(list, text);
    }

    /** The child of group whose shown texts hold text. */
    static View holding(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Logs in on the login screen with the code the server sent by SMS. */
    static void login(Activity login) {
        String mobile = String.format("139%08d", System.nanoTime() % 100_000_000L);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        // the double-tap guard is static too: start it anew on this test's clock
        ClickUtils.isFastClick();
        idle(600);
        click(login.findViewById(R.id.cv_register_countdown));
        waitFor(() -> SERVER.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(SERVER.smsCode(mobile));
        idle(600);
        click(login.findViewById(R.id.btn_login_commit));
        waitFor(LoginHelper::isLogin);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void click(View view) {
        Assert.assertTrue(view.performClick());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The server's answer to a GET of path under /app/. */
    static String get(String path) throws Exception {
        try (InputStream in = new URL(SERVER.url() + "/app/" + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
