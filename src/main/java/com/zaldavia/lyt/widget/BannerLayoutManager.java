/*
 * Lays out a banner carousel. A single float, offset, says how far the strip has moved, and every
 * layout and scroll places the items from it. onLayoutChildren measures item 0 to fix the spacing,
 * applies a pending scrollToPosition and, when the banner is not infinite, clamps the offset.
 * scrollBy moves the offset by the finger distance times moveSpeed and lays the items out again.
 * layoutItems places the items around the centre, scales them by their distance from it and
 * recycles the rest. When scrolling goes idle, onScrollStateChanged snaps to the nearest item.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Banner layout: items in one row (or column), the current one centred and enlarged by the centre
 * scale, its neighbours peeking at the sides. When infinite, positions run past both ends and wrap
 * round the adapter; a scroll always comes to rest on an item.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager {

    private int orientation;
    private int itemSpace;
    private float centerScale = 1f;
    private float moveSpeed = 1f;
    private boolean infinite;
    /** Distance scrolled from position 0, in pixels along the orientation. */
    private float offset;
    private int itemSize;
    private RecyclerView recyclerView;
    /** Position asked for by scrollToPosition, applied once the next layout has measured the items. */
    private int pendingPosition;
    private boolean hasPendingPosition;

    public BannerLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        requestLayout();
    }

    /** Scroll distance per pixel of finger movement. */
    public void setMoveSpeed(float moveSpeed) {
        // Must be positive because distances are divided by it; zero or less falls back to 1.
        this.moveSpeed = moveSpeed > 0 ? moveSpeed : 1f;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            itemSize = 0;
            offset = 0;
            removeAllViews();
            requestLayout();
        }
    }

    /** The item nearest the centre; when infinite it may lie outside 0..count-1. */
    public int getCurrentPosition() {
        if (interval() <= 0) {
            return 0;
        }
        // Example: items 300 px long and 20 px apart give an interval of 320, and an offset of 500
        // rounds 1.5625 up to position 2.
        int position = Math.round(offset / interval());
        if (!infinite) {
            position = Math.max(0, Math.min(position, getItemCount() - 1));
        }
        return position;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // With no items the offset is reset, so new data starts at position 0.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        // Measured on every pass, as items may size themselves by the banner.
        detachAndScrapAttachedViews(recycler);
        // Only item 0 is measured for the spacing, so the items are taken to share one size along
        // the orientation.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        itemSize = mainSize(first);
        // Before the first layout interval() is 0, so scrollToPosition set offset 0; the position
        // is applied here once itemSize is known.
        if (hasPendingPosition) {
            offset = pendingPosition * (float) interval();
            hasPendingPosition = false;
        }
        if (!infinite) {
            offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * (float) interval()));
        }
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    @Override
    public void scrollToPosition(int position) {
        offset = position * (float) interval();
        pendingPosition = position;
        hasPendingPosition = true;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        // Turns the offset gap back into finger pixels, because scrollBy multiplies by moveSpeed.
        // With interval 320, offset 500, position 2 and moveSpeed 2, the gap of 140 becomes a
        // scroll of 70, which scrollBy turns back into 140.
        int delta = Math.round((position * (float) interval() - offset) / moveSpeed);
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            view.smoothScrollBy(delta, 0);
        } else {
            view.smoothScrollBy(0, delta);
        }
    }

    /** Brings the nearest item to the centre once scrolling stops. */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && getItemCount() > 0
                && Math.abs(getCurrentPosition() * (float) interval() - offset) >= Math.max(1f, moveSpeed)) {
            smoothScrollToPosition(recyclerView, null, getCurrentPosition());
        }
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // No children means no layout has run yet, so nothing is consumed.
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        float target = offset + delta * moveSpeed;
        if (!infinite) {
            target = Math.max(0, Math.min(target, (getItemCount() - 1) * (float) interval()));
        }
        // Returns the finger distance actually used. At an end of a finite banner the clamp
        // shortens it: offset 0 with dx -30 consumes 0, so RecyclerView sees the edge.
        int consumed = Math.round((target - offset) / moveSpeed);
        offset = target;
        layoutItems(recycler);
        return consumed;
    }

    private int interval() {
        return itemSize + itemSpace;
    }

    private int mainSize(View view) {
        return orientation == LinearLayoutManager.HORIZONTAL ? getDecoratedMeasuredWidth(view) : getDecoratedMeasuredHeight(view);
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        float step = interval();
        if (count == 0 || step <= 0) {
            return;
        }
        boolean horizontal = orientation == LinearLayoutManager.HORIZONTAL;
        int mainStart = horizontal ? getPaddingLeft() : getPaddingTop();
        int mainSpace = horizontal ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        int crossStart = horizontal ? getPaddingTop() : getPaddingLeft();
        int crossSpace = horizontal ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        float center = mainStart + mainSpace / 2f;
        // Lays out positions within half the space plus one item of the centre. With 1080 px of
        // space, items of 300 and a step of 320, (540 + 300) / 320 rounds up to 3, giving current
        // - 3 to current + 3.
        int reach = (int) Math.ceil((mainSpace / 2f + itemSize) / step);
        int current = Math.round(offset / step);
        for (int p = current - reach; p <= current + reach; p++) {
            if (!infinite && (p < 0 || p >= count)) {
                continue;
            }
            // Wraps p into 0..count-1 even when p is negative: with 5 items, p = -1 gives ((-1 %
            // 5) + 5) % 5 = 4.
            View view = recycler.getViewForPosition(((p % count) + count) % count);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            float distance = p * step - offset;
            // Each item is centred on its slot at p * step along the strip, shifted back by the
            // offset.
            int main = Math.round(center + distance - mainSize(view) / 2f);
            int crossSize = horizontal ? getDecoratedMeasuredHeight(view) : getDecoratedMeasuredWidth(view);
            int cross = crossStart + (crossSpace - crossSize) / 2;
            if (horizontal) {
                layoutDecoratedWithMargins(view, main, cross, main + mainSize(view), cross + crossSize);
            } else {
                layoutDecoratedWithMargins(view, cross, main, cross + crossSize, main + mainSize(view));
            }
            float fraction = Math.min(1f, Math.abs(distance) / step);
            // The scale runs from centerScale at the centre to 1 at one step away and beyond. With
            // centerScale 1.2 and an item half a step off, the scale is 1.2 - 0.2 * 0.5 = 1.1.
            float scale = centerScale + (1f - centerScale) * fraction;
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        // Views scrapped at the start and not reused for any position in view are recycled here.
        // The loop counts down because recycling takes each view out of the scrap list.
        List<RecyclerView.ViewHolder> scrap = recycler.getScrapList();
        for (int i = scrap.size() - 1; i >= 0; i--) {
            recycler.recycleView(scrap.get(i).itemView);
        }
    }
}
