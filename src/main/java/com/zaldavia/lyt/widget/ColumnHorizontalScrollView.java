/*
 * Horizontal scroll strip that shows or hides a left and a right arrow depending on how far it is
 * scrolled. setup stores the activity, the scrolled content, the two arrows and two neighbouring
 * views. It must be called before any scroll, because onScrollChanged dereferences the activity.
 * Each scroll change runs updateArrows and then recomputes arrow visibility from the new offset,
 * so the later calculation sets the final state.
 */
package com.zaldavia.lyt.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    public Activity activity;

    public int screenWidth = 0;

    public View contentView;

    public ImageView leftArrow;

    public ImageView rightArrow;

    public View headerView;

    public View footerView;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public void setup(Activity activity, int screenWidth, View mColumnRadioGroup, ImageView rl_column_left, ImageView rl_column_right, View rl_nav_tag, View rl_column) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.contentView = mColumnRadioGroup;
        this.leftArrow = rl_column_left;
        this.rightArrow = rl_column_right;
        this.headerView = rl_nav_tag;
        this.footerView = rl_column;
    }

    public void updateArrows() {
        if (activity.isFinishing() || contentView == null) {
            return;
        }
        // Measuring with unspecified specs of 0 gives the strip's unconstrained width, which is
        // then compared with screenWidth.
        this.measure(0,0);

        if (screenWidth >= this.getMeasuredWidth()) {
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        }

        if (getLeft() == 0) {
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(VISIBLE);
        } else if (getRight() == (this.getMeasuredWidth() - screenWidth)) {
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(GONE);
        } else {
            leftArrow.setVisibility(VISIBLE);
            rightArrow.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        updateArrows();
        if (activity.isFinishing()) {
            return;
        }
        if (contentView == null || leftArrow == null || rightArrow == null || headerView == null || footerView == null) {
            return;
        }
        if (contentView.getWidth() <= screenWidth) {
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        }
        // At offset 0 the start is showing, so only the right arrow is offered.
        if (x == 0) {
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(VISIBLE);
        } else {
            // The end counts as reached when the remaining content plus the header width and the
            // footer's left edge equals screenWidth exactly. For example, content 1000, x 400,
            // header 50 and footer left 70 give 720, which hides the right arrow on a 720-wide
            // screen.
            if (((contentView.getWidth() - x) + headerView.getWidth() + footerView.getLeft() == screenWidth)) {
                leftArrow.setVisibility(VISIBLE);
                rightArrow.setVisibility(GONE);
            } else {
                leftArrow.setVisibility(VISIBLE);
                rightArrow.setVisibility(VISIBLE);
            }
        }

    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
