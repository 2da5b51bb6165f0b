package com.zaldavia.lyt.oldnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import config.AppSettings;
import util.LoginHelper;

/** The old screens' tests: a user who agreed to the privacy terms at the splash screen, and the steps they take. */
@Config(qualifiers = "w360dp-h760dp") // a phone's screen: the old layouts fit their lists below fixed headers there
abstract class Screens extends JobTest {

    @Before
    public void agreed() {
        // what the splash screen's "agree" button does: image loading and the rest start then
        AppSettings.get(RuntimeEnvironment.getApplication()).setAgreed(true);
        AppApplication.initCrashReport();
        AppApplication.setToken(""); // logged out, whatever an earlier test did
        waitFor(() -> ImageLoader.getInstance().isInited());
    }

    /** Starts a screen with extras (name, value, ...) as its caller does. */
    static <T extends Activity> T start(Class<T> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A user who reads the screen for a second before a tap: the page's loads still on their way land first. */
    static <T extends Activity> T settled(T a) {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        return a;
    }

    /** Opens an app link as the old screens do (AppApplication.CustomProtocol) and starts the screen it leads to. */
    static <T extends Activity> T route(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppApplication.CustomProtocol(host, url, "", null);
        return next(host);
    }

    /** Waits until the screen shows text. */
    static void shows(Activity a, String text) {
        try {
            waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " on " + texts(a.getWindow().getDecorView()));
        }
    }

    /** Taps the shown view with text, or the nearest clickable view or list row holding it. */
    static void tap(Activity a, String text) {
        shows(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            // of a pager's pages only the one at its scroll position is on screen (as in texts)
            if (v instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                    && child.getLeft() != v.getScrollX()) continue;
            View hit = find(child, text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** The screen that a started last, as an Intent (not started). */
    static Intent started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Logs in through the app's login screen with the code the server texts. */
    static void login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        press(login.findViewById(R.id.cv_register_countdown), () -> SERVER.smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(SERVER.smsCode(mobile));
        press(login.findViewById(R.id.btn_login_commit), LoginHelper::isLoggedIn);
    }

    /** Clicks until done: the login screen drops a click within 500 ms (clock) of the last one, an earlier test's too. */
    private static void press(View v, BooleanSupplier done) {
        for (int i = 0; i < 2 && !done.getAsBoolean(); i++) {
            v.performClick();
            long end = SystemClock.uptimeMillis() + 600;
            waitFor(() -> done.getAsBoolean() || SystemClock.uptimeMillis() > end);
        }
        waitFor(done);
    }
}
