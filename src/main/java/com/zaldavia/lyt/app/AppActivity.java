/*
 * Gives every subclass one start-up order, shared helpers and key routing. onCreate registers with
 * AppManager first, then runs initActivity after the platform's own setup. Delayed tasks share one
 * main-thread Handler and are tagged with the activity as the token, so onDestroy drops only this
 * screen's tasks. Key events reach resumed AppFragments before normal activity handling.
 */
package com.zaldavia.lyt.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.manager.AppManager;

/**
 * Base of the current screens. {@link #initActivity()} lays out {@link #getLayoutId()}, sets up
 * the status bar, then runs {@link #initView()} and {@link #initData()}.
 */
public abstract class AppActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so one Handler serves every AppActivity. Tasks are told apart only by the activity
     * passed as the token.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so that this activity is already on the stack.
        AppManager.getInstance().init(getApplication());
        // super.onCreate runs before initActivity, so the window exists and any saved fragment
        // state is restored before the layout is set.
        super.onCreate(savedInstanceState);
        initActivity();
    }

    public void initActivity() {
        // A layout id of 0 or less skips setContentView; initView and initData still run.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // A subclass that returns false leaves the status bar alone and never creates the
        // ImmersionBar.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public boolean isStatusBarEnabled() {
        return true;
    }

    public boolean isStatusBarDarkFont() {
        return true;
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Built on first use and kept, so createStatusBarConfig runs at most once. Every later
        // caller gets the same configured instance.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // Whether the status-bar text is dark follows isStatusBarDarkFont, which is true unless
        // overridden.
        return ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Makes this activity the click listener of the views with these ids. */
    public void setOnClickListener(@IdRes int... ids) {
        // Ids with no view in the current layout are skipped without error.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Same as {@link #setOnClickListener(View...)}. */
    public void bindViews(View... views) {
        setOnClickListener(views);
    }

    /**
     * Empty by default; subclasses override it to handle the clicks wired by setOnClickListener
     * and bindViews.
     */
    @Override
    public void onClick(View view) {
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toastResource(@StringRes int id) {
        ToastUtils.show(id);
    }

    public void showToast(String text) {
        toast(text);
    }

    public void showToast(@StringRes int id) {
        toastResource(id);
    }

    /** Runs the task on the main thread after the delay; it is dropped when the screen goes. */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped to 0, so a delay of -500 runs on the next pass of the main
        // loop. The result is false when the Handler could not queue the task.
        return HANDLER.postAtTime(runnable, this, android.os.SystemClock.uptimeMillis() + Math.max(0, delayMillis));
    }

    public boolean runDelayed(Runnable runnable, long delayMillis) {
        return postDelayed(runnable, delayMillis);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** An int extra of the starting intent, 0 when absent. */
    public int getInt(String name) {
        // For example, an intent started without that name gives 0, the same as an explicit 0.
        return getIntent().getIntExtra(name, 0);
    }

    public String getString(String name) {
        // Null when the intent has no extra under that name.
        return getIntent().getStringExtra(name);
    }

    /**
     * Key events go first to the resumed {@link AppFragment}s, which may consume them.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only fragments that are AppFragments and resumed are asked, in the manager's order, and
        // the first to return true stops the search. Nested fragments are reached through
        // AppFragment.dispatchKeyEvent.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppFragment
                    && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                    && ((AppFragment<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending task tagged with this activity before teardown, so none of them
        // runs on a destroyed screen.
        HANDLER.removeCallbacksAndMessages(this);
        super.onDestroy();
    }
}
