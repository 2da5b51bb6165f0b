/*
 * Lays out a stack of cards bound by a BaseCardAdapter. The cards list holds the views top first,
 * while children are added in reverse so the top card is drawn last. rebuild recreates all shown
 * views from currentIndex. A swipe animates the top card away, and onSwiped reuses that view as
 * the new bottom card and re-animates the stack. onInterceptTouchEvent takes the gesture once a
 * vertical drag passes the slop; onTouchEvent moves the top card and, on release, flies it out or
 * springs it back. The animating flag blocks touches and new swipes while a fly-out runs.
 */
package com.zaldavia.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from a {@link BaseCardAdapter}, the current one on top (the last child) and the
 * next ones peeking out below it, slightly smaller. Dragging the top card far or fast enough up
 * or down swipes it out and brings the next card up; a tap on it is reported as an item click.
 * When looped, the card after the last one is the first.
 */
public class SwipeCardsView extends ViewGroup {

    public enum SlideDirection {
        TOP,
        BOTTOM
    }

    public interface CardsSlideListener {

        /** The card at this data position is now on top. */
        void onCardAppeared(int index);

        void onCardSwiped(int index, SlideDirection direction);

        void onItemClick(View cardImageView, int index);
    }

    /**
     * Each card below the top is 5% smaller: positions 0, 1, 2 scale to 1.0, 0.95 and 0.90.
     */
    private static final float SCALE_STEP = 0.05f;
    /**
     * Milliseconds used for the fly-out, the stack shift and the spring-back.
     */
    private static final long SWIPE_DURATION = 250;

    /** Shown cards, the top one first. */
    private final List<View> cards = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int stackOffset;
    private BaseCardAdapter adapter;
    private CardsSlideListener listener;
    private boolean swipeEnabled = true;
    private boolean looped;
    /**
     * Data position of the top card; it can reach count when a non-looped stack has run out.
     */
    private int currentIndex;
    /**
     * True from the start of a fly-out until onSwiped; rebuild also resets it.
     */
    private boolean animating;
    private boolean dragging;
    /**
     * Raw screen coordinates, so moving the card does not move the reference point.
     */
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeCardsView(Context context) {
        this(context, null);
    }

    public SwipeCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the platform's minimum fling speed, so only quick flicks count as fast.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        // Ten density-independent pixels: at density 3 each step below the top is 30 px.
        stackOffset = (int) (10 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The adapter must be non-null; attaching it lets its notifyDataSetChanged reach refresh.
     */
    public void setAdapter(BaseCardAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        setCurrentIndex(0);
    }

    public void setCardsSlideListener(CardsSlideListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    /**
     * Applies from the next rebuild or swipe; the shown cards are not rebound.
     */
    public void setLooped(boolean looped) {
        this.looped = looped;
    }

    /** Shows the card at this data position on top. */
    public void setCurrentIndex(int index) {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Clamps into range: with 5 items, 9 becomes 4 and -2 becomes 0; with no items it is 0.
        currentIndex = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        rebuild();
        // With no data there is no card, so no appear callback is sent.
        if (listener != null && currentIndex < count) {
            listener.onCardAppeared(currentIndex);
        }
    }

    /** Animates the top card out in this direction, as if swiped. */
    public void swipeOut(SlideDirection direction) {
        // Ignored during a fly-out or when the stack is empty.
        if (animating || cards.isEmpty()) {
            return;
        }
        flyOut(cards.get(0), direction);
    }

    /** Rebinds the shown cards after the adapter's data changed. */
    void refresh() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Only clamps down, and sends no appear callback even when the top card changes.
        currentIndex = count == 0 ? 0 : Math.min(currentIndex, count - 1);
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        cards.clear();
        // A fly-out still running then ends in onSwiped, which returns because its card is no
        // longer the top one.
        animating = false;
        int count = adapter.getCount();
        // With 5 items and currentIndex 3, a non-looped stack has 2 cards left and shows 2; a
        // looped one shows up to the visible count, 3.
        int available = looped ? count : count - currentIndex;
        int shown = Math.min(adapter.getVisibleCardCount(), Math.max(0, available));
        for (int i = 0; i < shown; i++) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getCardLayoutId(), this, false);
            adapter.onBindData(dataIndex(i), card);
            cards.add(card);
        }
        // The bottom card is added first, so the top card is the last child and is drawn above the
        // others.
        for (int i = cards.size() - 1; i >= 0; i--) {
            addView(cards.get(i));
        }
        applyStack(false);
    }

    private int dataIndex(int stackPosition) {
        int index = currentIndex + stackPosition;
        // Looped, with 5 items, currentIndex 4 and stack position 2: 6 % 5 = 1.
        return looped ? index % adapter.getCount() : index;
    }

    /** Scales and shifts each card by its place in the stack; the pivots (set on layout) are at the bottom edge. */
    private void applyStack(boolean animate) {
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            float scale = 1f - i * SCALE_STEP;
            if (animate) {
                // Animates each remaining card up one place after a swipe.
                card.animate().scaleX(scale).scaleY(scale).translationY(i * stackOffset).setDuration(SWIPE_DURATION).start();
            } else {
                card.setScaleX(scale);
                card.setScaleY(scale);
                card.setTranslationY(i * stackOffset);
            }
        }
    }

    private void flyOut(final View top, final SlideDirection direction) {
        animating = true;
        // A full view height plus one stack step carries the card out of the view's bounds.
        float distance = getHeight() + stackOffset;
        top.animate()
                .translationY(direction == SlideDirection.TOP ? -distance : distance)
                .setDuration(SWIPE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        onSwiped(top, direction);
                    }
                })
                .start();
    }

    private void onSwiped(View top, SlideDirection direction) {
        animating = false;
        // Skips an end action whose card was replaced by a rebuild in the meantime.
        if (cards.isEmpty() || cards.get(0) != top) {
            return;
        }
        int count = adapter.getCount();
        int swiped = currentIndex;
        cards.remove(0);
        // Looped with 3 items, index 2 wraps to 0; non-looped it may reach count, meaning the
        // stack is used up.
        currentIndex = looped && count > 0 ? (currentIndex + 1) % count : currentIndex + 1;
        // The card that left is reused as the new bottom card when one is due.
        int stackPosition = cards.size();
        int bottom = currentIndex + stackPosition;
        // With 5 items, 3 visible, non-looped: after the swipe from index 2, currentIndex is 3
        // with 2 cards left, so bottom is 5 and no card is added. Looped with 2 items, one card
        // remains, 1 < min(3, 2), so the view is reused.
        boolean needed = count > 0 && stackPosition < Math.min(adapter.getVisibleCardCount(), count)
                && (looped || bottom < count);
        // Removed first so that addView at index 0 puts it back under the others.
        removeView(top);
        if (needed) {
            // Clears the drag and fly-out offsets; its scale is still the top card's and
            // applyStack animates it down.
            top.animate().cancel();
            top.setTranslationX(0);
            top.setTranslationY(0);
            top.setRotation(0);
            adapter.onBindData(dataIndex(stackPosition), top);
            addView(top, 0);
            cards.add(top);
        }
        applyStack(true);
        if (listener != null) {
            // The swiped card is reported before the new top one.
            listener.onCardSwiped(swiped, direction);
            // Not reported once a non-looped stack has run out.
            if (currentIndex < count) {
                listener.onCardAppeared(currentIndex);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || animating || cards.isEmpty()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on the down leaves it to the children, so a tap on their content
                // still works.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                trackVelocity(ev, true);
                return false;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dy = ev.getRawY() - downY;
                float dx = ev.getRawX() - downX;
                // Only a mainly vertical move past the slop is taken; horizontal moves stay with
                // the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                    if (getParent() != null) {
                        // Keeps an enclosing scrolling parent from taking the rest of the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // swipeEnabled is not checked here, so taps are still reported when swiping is off; only
        // the drag start below needs it.
        if (animating || cards.isEmpty()) {
            return false;
        }
        View top = cards.get(0);
        float dy = ev.getRawY() - downY;
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                trackVelocity(ev, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging && swipeEnabled && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    dragging = true;
                }
                if (dragging) {
                    top.setTranslationY(dy);
                    // Horizontal movement follows at one fifth: a 100 px sideways move shifts the
                    // card 20 px.
                    top.setTranslationX(dx * 0.2f);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(ev, false);
                float velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Vertical speed in pixels per second, because of the 1000 passed above.
                    velocity = velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                if (dragging) {
                    dragging = false;
                    // A quarter of the height: in an 800 px view, a drag of more than 200 px.
                    boolean far = Math.abs(dy) > getHeight() / 4f;
                    // A fling counts only in the drag's own direction: an upward drag with a
                    // downward speed is not fast.
                    boolean fast = Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(dy);
                    if (far || fast) {
                        // The direction follows the drag's sign, not the speed's.
                        flyOut(top, dy < 0 ? SlideDirection.TOP : SlideDirection.BOTTOM);
                    } else {
                        top.animate().translationX(0).translationY(0).setDuration(SWIPE_DURATION).start();
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    // An up with no drag is a tap; a cancel is never reported as a click.
                    listener.onItemClick(top, currentIndex);
                }
                return true;
            default:
                return true;
        }
    }

    private void trackVelocity(MotionEvent ev, boolean restart) {
        // Clears samples left from an earlier gesture.
        if (restart && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Room is left below the top card for the stacked ones to peek out.
        int reserved = stackOffset * Math.max(0, (adapter == null ? 0 : adapter.getVisibleCardCount()) - 1);
        for (int i = 0; i < getChildCount(); i++) {
            // heightUsed subtracts the reserved room: with 3 visible cards at 30 px per step, each
            // child is measured 60 px shorter.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, reserved);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + params.leftMargin;
            int top = getPaddingTop() + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Pivots at the bottom center keep each card's bottom edge fixed while it scales, so
            // together with its translation every lower card shows beneath the one above.
            child.setPivotX(child.getWidth() / 2f);
            child.setPivotY(child.getHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // By default a card fills the view.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // onLayout casts each child's params to MarginLayoutParams, so any other type is converted
        // by generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
