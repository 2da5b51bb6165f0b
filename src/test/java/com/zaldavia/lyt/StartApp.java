/*
 * Walks the app from its launcher screen as a first launch would: it accepts the privacy dialog,
 * picks the classic use mode, then selects each bottom tab of the main screen and prints the text
 * of every screen reached. Each screen is taken from the one before it through next, so the clicks
 * must run in this order. Waits poll through waitFor, and idleFor gives slow content real time to
 * arrive.
 */
package com.zaldavia.lyt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldavia.lyt.activitys.AppUseModeActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the stand-in server runs and the app is launched from its launcher activity, as a user
 * would on a first launch, printing each screen it reaches. Run with {@code mvn -q test -Dtest=StartApp}.
 */
public class StartApp extends JobTest {

    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // setup() has already shown the privacy dialog, so the latest dialog is that one.
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("privacy dialog on " + splash.getClass().getSimpleName(), privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.btn_enter).performClick();

        AppUseModeActivity mode = next(splash);
        print(mode);
        // The mode is picked before the enter button is tapped, so the enter tap carries the
        // classic choice.
        mode.findViewById(R.id.tv_appusemode_classic).performClick();
        mode.findViewById(R.id.btn_appusemode_enter).performClick();

        MainActivity main = next(mode);
        // The main screen fills its text after setup returns, so printing waits until any text is
        // present.
        waitFor(() -> !texts(main.getWindow().getDecorView()).isEmpty());
        print(main);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Tabs are visited in menu order, and each gets 1.5 s to load before its text is printed.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            nav.setSelectedItemId(nav.getMenu().getItem(i).getItemId());
            idleFor(1500);
            print("tab " + nav.getMenu().getItem(i).getTitle(), main.getWindow().getDecorView());
        }
    }

    private static void idleFor(long millis) {
        // This is wall-clock time, unlike Users.pause, which uses SystemClock. idleFor(1500) keeps
        // waitFor polling until 1.5 real seconds have passed.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static void print(Activity activity) {
        idleFor(1500);
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + "\n" + texts(root));
    }
}
