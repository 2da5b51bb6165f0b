/*
 * Counts down by reposting itself as a Runnable on the view once a second, showing each remaining
 * second in its text. At zero, stop() restores the saved text.
 */
package com.zaldavia.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaldavia.lyt.R;

/**
 * "Send code" button: {@link #start()} disables it and counts down the seconds in its text, then
 * gives the original text back.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    private CharSequence normalText;
    private int remaining;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.base_countdown_text);
        }
    }

    public void start() {
        normalText = getText();
        remaining = TOTAL_SECONDS;
        setEnabled(false);
        // Drops any pending tick so a restart does not run two chains at once.
        removeCallbacks(this);
        run();
    }

    public void stop() {
        removeCallbacks(this);
        remaining = 0;
        setText(normalText);
        setEnabled(true);
    }

    @Override
    public void run() {
        if (remaining <= 0) {
            stop();
            return;
        }
        // Shows the value before decrementing, so 60, 59 … 1 appear. The run at 0 then calls
        // stop(), about 60 s after start().
        setText(getResources().getString(R.string.base_countdown_format, remaining));
        remaining--;
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A tick left in the queue would otherwise run on a detached view.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
