/*
 * Replaces the button's label with a drawn state mark. showProgress, showSucceed or showError take
 * it out of idle, and reset brings it back. setState hides the text by making it transparent and
 * disables the button. onDraw then paints a spinning arc, a tick or a cross at the centre. A
 * single Runnable carries the delayed reset that showError schedules; later state changes and
 * detaching cancel it.
 */
package com.zaldavia.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.zaldavia.lyt.R;

/**
 * Submit button that shows the request's state in place of its text: a spinning arc while in
 * progress, a tick on success, a cross on error which goes back to the button after a delay.
 */
public class SubmitButton extends AppCompatButton {

    private static final int STATE_NONE = 0;
    private static final int STATE_PROGRESS = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_ERROR = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private ColorStateList textColors;
    private int state = STATE_NONE;
    private float sweepStart;

    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            reset();
        }
    };

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A label from the layout or set by code is kept; only an empty one gets the default
        // submit text.
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.base_submit_text);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void showProgress() {
        setState(STATE_PROGRESS);
    }

    public void showSucceed() {
        setState(STATE_SUCCEED);
    }

    /** Shows the error mark, then the normal button again after the delay. */
    public void showError(long delayMillis) {
        setState(STATE_ERROR);
        // Any later setState or reset drops this pending reset, so an old delay cannot undo a
        // newer state.
        postDelayed(reset, delayMillis);
    }

    public void reset() {
        removeCallbacks(reset);
        state = STATE_NONE;
        if (textColors != null) {
            setTextColor(textColors);
        }
        setEnabled(true);
        invalidate();
    }

    private void setState(int newState) {
        removeCallbacks(reset);
        // Colours are saved only when leaving idle, because going from progress to succeed would
        // otherwise save the transparent colour and reset could never restore the real one.
        if (state == STATE_NONE) {
            textColors = getTextColors();
        }
        state = newState;
        // The text is hidden, not changed, so the button keeps its size.
        setTextColor(Color.TRANSPARENT);
        setEnabled(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_NONE) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A quarter of the shorter side: a 200 by 48 px button gets r = 12, so the mark spans 24
        // px.
        float r = Math.min(getWidth(), getHeight()) * 0.25f;
        paint.setColor(textColors != null ? textColors.getDefaultColor() : Color.WHITE);
        switch (state) {
            case STATE_PROGRESS:
                arc.set(cx - r, cy - r, cx + r, cy + r);
                canvas.drawArc(arc, sweepStart, 270, false, paint);
                // The arc turns 12 degrees per frame and a new frame is asked for after 16 ms, so
                // one turn takes 30 frames, about half a second; the loop stops once the state
                // leaves progress.
                sweepStart = (sweepStart + 12) % 360;
                postInvalidateDelayed(16);
                break;
            case STATE_SUCCEED:
                canvas.drawLine(cx - r, cy, cx - r / 3, cy + r * 2 / 3, paint);
                canvas.drawLine(cx - r / 3, cy + r * 2 / 3, cx + r, cy - r * 2 / 3, paint);
                break;
            default:
                canvas.drawLine(cx - r * 0.7f, cy - r * 0.7f, cx + r * 0.7f, cy + r * 0.7f, paint);
                canvas.drawLine(cx + r * 0.7f, cy - r * 0.7f, cx - r * 0.7f, cy + r * 0.7f, paint);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(reset);
        super.onDetachedFromWindow();
    }
}
