// Stand-in for IndicatorSeekBar 1.x (IndicatorSeekBar): a SeekBar over a row of tick texts; in discrete mode it snaps to the ticks and reports the tick text.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Draws no indicator bubble above the thumb, unlike the library.
 */
public class IndicatorSeekBar extends LinearLayout {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        /** Discrete mode only: the thumb reached another tick. */
        void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        void onStopTrackingTouch(IndicatorSeekBar seekBar);
    }

    /** Steps of the bar when it has no ticks. */
    private static final int CONTINUOUS_STEPS = 100;

    private final SeekBar seekBar;
    private float min = 0;
    private float max = 100;
    private int tickNum;
    private CharSequence[] texts;
    private int lastTick = -1;
    private OnSeekBarChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Reads the layout attributes isb_min, isb_max, isb_progress, isb_tick_num and isb_text_array
     * (a string array: one text per tick) by name.
     */
    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float progress = Float.NaN;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("isb_text_array".equals(name)) {
                int id = attrs.getAttributeResourceValue(i, 0);
                texts = id != 0 ? getResources().getTextArray(id) : null;
            } else if ("isb_min".equals(name)) {
                min = number(attrs.getAttributeValue(i), min);
            } else if ("isb_max".equals(name)) {
                max = number(attrs.getAttributeValue(i), max);
            } else if ("isb_progress".equals(name)) {
                progress = number(attrs.getAttributeValue(i), progress);
            } else if ("isb_tick_num".equals(name)) {
                tickNum = Math.round(number(attrs.getAttributeValue(i), tickNum));
            }
        }
        if (tickNum < 2 && texts != null && texts.length > 1) {
            tickNum = texts.length;
        }
        seekBar = new SeekBar(context);
        seekBar.setMax(discrete() ? tickNum - 1 : CONTINUOUS_STEPS);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (discrete()) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < tickNum; i++) {
                TextView text = new TextView(context);
                text.setText(tickText(i));
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setProgress(Float.isNaN(progress) ? min : progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int step, boolean fromUser) {
                report(fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this, discrete() ? seekBar.getProgress() : -1);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to the step nearest progress (between isb_min and isb_max). */
    public void setProgress(float progress) {
        float range = max - min;
        // Without ticks the bar has only 101 positions, where the library tracks progress as a
        // float. For example, with isb_min 0 and isb_max 1000, setProgress(7) rounds 0.7 up to
        // step 1 and reports 10.
        int step = range <= 0 ? 0 : Math.round((progress - min) / range * seekBar.getMax());
        seekBar.setProgress(Math.max(0, Math.min(seekBar.getMax(), step)));
    }

    private void report(boolean fromUser) {
        int step = seekBar.getProgress();
        float value = min + (max - min) * step / seekBar.getMax();
        if (listener != null) {
            listener.onProgressChanged(this, Math.round(value), value, fromUser);
        }
        if (discrete() && step != lastTick) {
            lastTick = step;
            if (listener != null) {
                listener.onSectionChanged(this, step, tickText(step), fromUser);
            }
        }
    }

    private boolean discrete() {
        return tickNum > 1;
    }

    private String tickText(int tick) {
        if (texts != null && tick < texts.length) {
            return texts[tick].toString();
        }
        float value = min + (max - min) * tick / (tickNum - 1);
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    private static float number(String text, float fallback) {
        try {
            return Float.parseFloat(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
