package com.zaldavia.lyt.media;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import config.AppSettings;
import util.LoginHelper;

/** What the media jobs share: first-run consent, a login on the login screen, finding what is shown. */
abstract class MediaJob extends JobTest {

    /** As the splash's privacy dialog on "agree": the app's services start; nobody is logged in. */
    @Before
    public void agreed() {
        AppSettings.get(RuntimeEnvironment.getApplication()).setAgreed(true);
        AppApplication.initCrashReport();
        AppApplication.saveToken("");
        waitFor(() -> ImageLoader.getInstance().isInited());
    }

    static void login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        login.findViewById(R.id.chk_privacy_checkbox).performClick();
        // The app ignores a tap within 500 ms of the last on its clock, which restarts in each test
        login.findViewById(R.id.cv_register_countdown).performClick();
        pause(600);
        if (SERVER.smsCode(mobile) == null) {
            login.findViewById(R.id.cv_register_countdown).performClick();
        }
        waitFor(() -> SERVER.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(SERVER.smsCode(mobile));
        pause(600);
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(LoginHelper::isLoggedIn);
    }

    /** Lets millis pass on the app's clock. */
    static void pause(long millis) {
        long end = SystemClock.elapsedRealtime() + millis;
        waitFor(() -> SystemClock.elapsedRealtime() > end);
    }

    /** The first shown view below root with the id whose texts hold text (NO_ID: the TextView showing text). */
    static View row(View root, int id, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id == View.NO_ID ? root instanceof TextView && text.contentEquals(((TextView) root).getText())
                : root.getId() == id && texts(root).contains(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The web view nearest to view, e.g. of the page whose tab view is. */
    static WebView web(Object view) {
        if (!(view instanceof View)) {
            return null;
        }
        View w = row((View) view, R.id.webview, "");
        return w != null ? (WebView) w : web(((View) view).getParent());
    }

    /** The server's answer to the logged-in user (a form: POST). */
    static String server(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.url() + "/app/" + path).openConnection();
        c.setRequestProperty("Authorization", AppApplication.getAuthHeader());
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
