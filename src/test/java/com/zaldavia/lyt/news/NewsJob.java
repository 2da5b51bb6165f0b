package com.zaldavia.lyt.news;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import config.AppSettings;
import util.LoginHelper;

/** Base of the news jobs' tests: a fresh start, the main screen, a login through the app's login screen. */
@Config(qualifiers = "w360dp-h2400dp")
public abstract class NewsJob extends JobTest {
    private static int phones;

    /** The main screen after the privacy consent, in the mode picked on first run (0 cards, 1 classic). */
    static MainActivity main(int mode) {
        AppSettings.get(RuntimeEnvironment.getApplication()).setAgreed(true);
        AppSettings.get(RuntimeEnvironment.getApplication()).setDefaultPage(mode);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        return main;
    }

    /** The shown fragment of that class below the activity. */
    static <T extends Fragment> T shown(Activity a, Class<T> cls) {
        T f = find(((FragmentActivity) a).getSupportFragmentManager(), cls);
        if (f == null) throw new AssertionError("no " + cls.getSimpleName() + " shown");
        return f;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.isResumed() && f.getUserVisibleHint()) return (T) f;
            T child = find(f.getChildFragmentManager(), cls);
            if (child != null) return child;
        }
        return null;
    }

    /** Logs in, with a new mobile number and the code the server sent, on the login screen from opened. */
    static void login(Activity from) {
        LoginActivity login = next(from);
        String mobile = String.format("1376600%04d", ++phones);
        ((TextView) login.findViewById(R.id.et_login_phone)).setText(mobile);
        login.findViewById(R.id.chk_privacy_checkbox).performClick();
        login.findViewById(R.id.cv_register_countdown).performClick();
        waitFor(() -> SERVER.smsCode(mobile) != null);
        idle(600);
        ((TextView) login.findViewById(R.id.et_login_password)).setText(SERVER.smsCode(mobile));
        login.findViewById(R.id.btn_login_commit).performClick();
        waitFor(() -> LoginHelper.isLoggedIn() && login.isFinishing());
    }

    /** Taps the shown text below root: the nearest view taking clicks gets it. */
    static void tap(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Lets the app run that long on its own clock. */
    static void idle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        waitFor(() -> SystemClock.uptimeMillis() >= end);
    }
}
