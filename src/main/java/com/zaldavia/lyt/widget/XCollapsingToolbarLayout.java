/*
 * Lets one listener learn when the scrims switch between shown and hidden, by remembering the last
 * state it reported.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * CollapsingToolbarLayout that reports when its scrims (the collapsed look) show or hide.
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    /** Told each time the scrims change between shown and hidden. */
    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }

    private OnScrimsListener listener;
    /**
     * Holds the last state passed to the listener. It starts false, so an initial hide is not
     * reported while the first show is.
     */
    private boolean scrimsShown;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Only a change is reported, and repeated calls with the same value stay silent. Super
        // runs first, so the layout already has its new state when the listener hears of it.
        if (scrimsShown != shown) {
            scrimsShown = shown;
            if (listener != null) {
                listener.onScrimsStateChange(this, shown);
            }
        }
    }
}
