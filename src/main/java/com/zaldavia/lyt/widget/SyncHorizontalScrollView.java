package com.zaldavia.lyt.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal channel bar. The left arrow shows while the bar is scrolled away from its start and
 * its content is wider than the bar; the right arrow stays, as it is also the channel menu button.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View navLayout;
    private ImageView leftArrow;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param navLayout  the content whose width decides whether the bar scrolls
     * @param leftArrow  shown while scrolled away from the start
     * @param rightArrow kept visible
     * @param activity   the hosting screen
     */
    public void setup(View navLayout, ImageView leftArrow, ImageView rightArrow, Activity activity) {
        this.navLayout = navLayout;
        this.leftArrow = leftArrow;
        updateArrows();
    }

    /** Same as {@link #setup}. */
    public void setSomeParam(View navLayout, ImageView leftArrow, ImageView rightArrow, Activity activity) {
        setup(navLayout, leftArrow, rightArrow, activity);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateArrows();
    }

    private void updateArrows() {
        if (leftArrow == null) {
            return;
        }
        View content = navLayout != null ? navLayout : (getChildCount() > 0 ? getChildAt(0) : null);
        boolean scrolls = content != null && content.getWidth() > getWidth();
        leftArrow.setVisibility(scrolls && getScrollX() > 0 ? View.VISIBLE : View.GONE);
    }
}
