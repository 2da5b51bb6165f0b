package com.zaldavia.lyt.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import config.AppSettings;
import util.LoginHelper;
import utils.JsonUtils;

/** Steps of the My-tab tests: a new phone number, logging in through LoginActivity, the My tab, the server. */
abstract class UserSteps extends JobTest {
    private static long next = System.nanoTime() % 100_000_000L;

    /** A launch after the privacy dialog was agreed to, logged out. */
    @Before
    public void loggedOut() throws Exception {
        AppSettings.getInstance(AppApplication.appContext).setAgreed(true);
        AppApplication.initImageLoader();
        AppApplication.saveToken("");
    }

    /** A number no test has used: the server makes a new user for it. */
    static synchronized String newMobile() {
        return String.format("137%08d", ++next % 100_000_000L);
    }

    /** Taps past the double-tap guard (500 ms). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /** Agrees to the terms, has a code sent to mobile and types it (LoginActivity or LoginBindActivity). */
    static void sendCode(Activity login, String mobile) {
        type(login.findViewById(R.id.et_login_phone), mobile);
        ((CheckBox) login.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        View send = login.findViewById(R.id.cv_register_countdown);
        tap(send);
        waitFor(() -> !send.isEnabled()); // the countdown runs once the server has sent the code
        type(login.findViewById(R.id.et_login_password), SERVER.smsCode(mobile));
    }

    /** Logs in a new user through the login screen; returns the number. */
    static String login() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        sendCode(login, mobile);
        tap(login.findViewById(R.id.btn_login_commit));
        waitFor(LoginHelper::isLoggedIn);
        return mobile;
    }

    static ActivityController<MainActivity> myTab() {
        AppSettings.getInstance(AppApplication.appContext).setDefaultPage(1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.home_my);
        return main;
    }

    static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** An XListView footer's content, laid out or not: tapping it asks for the next page. */
    static View footer(ListView list) {
        return ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
    }

    static String pref(String key) {
        return AppApplication.appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString(key, null);
    }

    /** The server's answer to /app/path?form with the stored token: what it now holds. */
    static JsonObject server(String path, String... form) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                query.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/app/" + path + "?" + query).openConnection();
            c.setRequestProperty("Authorization", AppApplication.getAuthHeader());
            try (Scanner s = new Scanner(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
                return JsonUtils.getGson().fromJson(s.useDelimiter("\\A").next(), JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
