package com.zaldavia.lyt.article;

import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import config.AppSettings;
import util.ClickUtils;
import util.LoginHelper;

/** Shared steps of this group's tests. */
final class Users extends JobTest {

    private Users() {
    }

    /** Logs in through LoginActivity with the code the server sent (uc/sms/, uc/sms/verify/). */
    static void login(String mobile) throws Exception {
        freshClicks();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        login.findViewById(R.id.cv_register_countdown).performClick();
        waitFor(() -> SERVER.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(SERVER.smsCode(mobile));
        pause(600); // a second tap within 500 ms is ignored
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(LoginHelper::isLoggedIn);
    }

    /** ClickUtils keeps the last tap in a static field, which outlives a test while the test's clock starts anew. */
    static void freshClicks() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** Lets the app's clock run on by millis. */
    static void pause(long millis) {
        long end = SystemClock.elapsedRealtime() + millis;
        waitFor(() -> SystemClock.elapsedRealtime() > end);
    }

    /** The main screen after the privacy consent, opening on page (0 card news, 1 channels). */
    static MainActivity main(int page) {
        AppSettings settings = AppSettings.getInstance(AppApplication.getAppContext());
        settings.setAgreed(true);
        settings.setDefaultPage(page);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            T found = cls.isInstance(f) && f.getView() != null ? cls.cast(f) : find(f.getChildFragmentManager(), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Calls a page bridge method as the page's script does. */
    static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    /** A page or answer of the server, as the app's WebView or list gets it. */
    static String get(String path) throws Exception {
        try (InputStream in = new java.net.URL(SERVER.url() + path).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The points list the server holds for the logged-in user (score/list/). */
    static String ledger() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/app/score/list").openConnection();
            c.setRequestProperty("Authorization", AppApplication.getAuthHeader());
            c.setDoOutput(true);
            c.getOutputStream().write("page=1".getBytes("UTF-8"));
            return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
