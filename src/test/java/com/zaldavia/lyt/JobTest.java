package com.zaldavia.lyt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.zaldavia.lyt.other.AppApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;
import util.ClickUtils;

/**
 * Base of the job tests: the stand-in server runs in-process on a free port ({@link JobRunner}), and the app
 * is pointed at it. Requests answer on other threads and call back on the main looper, so tests wait with
 * {@link #waitFor}.
 */
@RunWith(JobRunner.class)
public abstract class JobTest {
    protected static final StubServer SERVER = JobRunner.SERVER;

    /** The app's statics outlive a test while Robolectric's clock starts again: no login, no last tap. */
    @Before
    public void freshStatics() {
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(AppApplication.class, "token", null);
    }

    /** Runs the main looper, its clock going on with real time, until cond holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts, as Android would, the activity that from asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** An address on this machine where nothing listens, so a request sent there fails. */
    protected static String closedAddress() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort();
        }
    }

    /** The texts of the points toasts (layout toast_center) the test showed, one per line. */
    protected static String pointsToasts() {
        StringBuilder sb = new StringBuilder();
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() != null && t.getView().findViewById(R.id.tv_center_toast_text) != null) sb.append(texts(t.getView()));
        }
        return sb.toString();
    }

    /** Where a view's slide (an animation kept at its end, as a tab bar's indicator has) leaves it, in x; 0 unmoved. */
    protected static float slidTo(View view) {
        Animation slide = view.getAnimation();
        if (slide == null) {
            return 0;
        }
        Transformation end = new Transformation();
        slide.initialize(view.getWidth(), view.getHeight(), ((View) view.getParent()).getWidth(), ((View) view.getParent()).getHeight());
        slide.setStartTime(0);
        slide.getTransformation(slide.getDuration(), end);
        float[] values = new float[9];
        end.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** The texts of the shown TextViews below root, one per line. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof ViewPager) {
                // Robolectric draws nothing, so a pager's scroll to its page is finished here
                group.computeScroll();
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Of a pager's pages only the one at its scroll position is on screen
                if (group instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor
                        && child.getLeft() != group.getScrollX()) {
                    continue;
                }
                collect(child, sb);
            }
        }
    }
}
