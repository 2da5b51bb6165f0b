package com.zaldavia.lyt.oldforum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** Helpers of the old-screen tests: start a screen as its caller does, wait for a text, log in. */
@Config(qualifiers = "h1600dp") // tall enough to show a list's first rows
abstract class OldScreens extends JobTest {
    private static final Map<Activity, ActivityController<?>> SCREENS = new HashMap<>();

    @Before
    public void setUp() {
        AppApplication.initImageLoader(); // as once the privacy agreement is accepted
        AppApplication.setToken(""); // logged out
    }

    static <T extends Activity> T start(Class<T> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return start(intent);
    }

    /** Opens a link through the app's old router (AppApplication.CustomProtocol, JumpUtils). */
    static <T extends Activity> T route(String url, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        AppApplication.CustomProtocol(app, url, "", null, extra);
        return start(shadowOf(app).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            SCREENS.put(c.setup().get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to a screen from start() after another one on top of it. */
    static void back(Activity a) {
        SCREENS.get(a).pause().stop().restart().start().resume();
    }

    static void shows(Activity a, String text) {
        try {
            waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in:\n" + texts(a.getWindow().getDecorView()));
        }
    }

    /** A request of the logged-in app to the stand-in server, for what other screens do. */
    static String fetch(String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + path).openConnection();
            c.setRequestProperty("token", AppApplication.getToken());
            String body = "";
            for (int i = 0; i < form.length; i += 2) {
                body += "&" + form[i] + "=" + URLEncoder.encode(form[i + 1], "UTF-8");
            }
            if (form.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes());
            }
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static UserLoginActivity login(String mobile) {
        return login(start(UserLoginActivity.class), mobile);
    }

    /** Logs in on the login screen with the code the server texts. */
    static UserLoginActivity login(UserLoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.mobileno)).setText(mobile);
        login.findViewById(R.id.postyzm).performClick();
        waitFor(() -> SERVER.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.yanzhengma)).setText(SERVER.smsCode(mobile));
        login.findViewById(R.id.tv_NickName).performClick();
        waitFor(login::isFinishing);
        return login;
    }
}
