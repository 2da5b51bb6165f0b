package com.zaldavia.lyt.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.hjq.toast.ToastUtils;

import java.io.Serializable;

/**
 * Base of the current fragments: inflates {@link #getLayoutId()}, then runs {@link #initView()}
 * and {@link #initData()} while the view is created.
 */
public abstract class AppFragment<A extends AppActivity> extends Fragment implements View.OnClickListener {

    private A mActivity;
    private View mRootView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fragments hosted by other activities leave this null.
        Activity activity = getActivity();
        if (activity instanceof AppActivity) {
            mActivity = (A) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() <= 0) {
            return null;
        }
        mRootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /** The hosting activity, or null when it is not an {@link AppActivity}. */
    public A getAttachActivity() {
        return mActivity;
    }

    /** Looks the view up in this fragment's layout; usable from {@link #initView()} on. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(@IdRes int id) {
        View root = mRootView != null ? mRootView : getView();
        return root == null ? null : (V) root.findViewById(id);
    }

    /** An int argument, 0 when absent. */
    public int getInt(String name) {
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt(name);
    }

    public String getString(String name) {
        Bundle args = getArguments();
        return args == null ? null : args.getString(name);
    }

    @SuppressWarnings("unchecked")
    public <S extends Serializable> S getSerializable(String name) {
        Bundle args = getArguments();
        return args == null ? null : (S) args.getSerializable(name);
    }

    /** Makes this fragment the click listener of the views with these ids. */
    public void setOnClickListener(@IdRes int... ids) {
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

    /** Same as {@link #setOnClickListener(int...)}. */
    public void setClickListeners(@IdRes int... ids) {
        setOnClickListener(ids);
    }

    @Override
    public void onClick(View view) {
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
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

    /** Shows an error message to the user. */
    public void showError(String text) {
        toast(text);
    }

    /** Closes the hosting activity. */
    public void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Offers the key event to the resumed child fragments, then to {@link #onKeyDown} or
     * {@link #onKeyUp}; true when consumed.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof AppFragment
                    && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                    && ((AppFragment<?>) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return onKeyDown(event.getKeyCode(), event);
            case KeyEvent.ACTION_UP:
                return onKeyUp(event.getKeyCode(), event);
            default:
                return false;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
