/*
 * Extends ListView with a pull-down header that refreshes and a footer that loads more, both grown
 * by changing layout sizes while a finger drags. onTouchEvent tracks the raw Y of each move and
 * grows the header's height or the footer content's bottom margin by that distance divided by
 * OFFSET_RADIO. On release it may start a refresh or a load and tell the listener. It then springs
 * the extra size back with a Scroller that computeScroll steps each frame. The list registers
 * itself as ListView's scroll listener to learn the item count, and forwards scroll events to the
 * listener given to setOnScrollListener.
 */
package com.zaldavia.lyt.utils.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zaldavia.lyt.R;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more, either pulled up
 * or tapped. The listener is told; the caller ends each with {@link #stopRefresh()} or
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Same as the top-level {@link com.zaldavia.lyt.utils.xlistview.IXListViewListener}. */
    public interface IXListViewListener extends com.zaldavia.lyt.utils.xlistview.IXListViewListener {
    }

    /** Same as the top-level {@link com.zaldavia.lyt.utils.xlistview.XListViewListener}. */
    public interface XListViewListener extends IXListViewListener {
    }

    /** A scroll listener that is also told while the header or footer springs back. */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called from invokeOnScrolling on each header drag step and on each spring-back frame,
         * and only when the scroll listener implements this interface.
         */
        void onXScrolling(View view);
    }

    /**
     * Display states of the header and the footer: normal, ready (releasing now would trigger the
     * action) and loading.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Tells computeScroll whether the one shared Scroller drives the header height or the footer
     * margin. Starting a new spring replaces the previous target.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Finger distance is divided by this, so pulling feels heavy. */
    private static final float OFFSET_RADIO = 1.8f;

    private final Scroller scroller;
    /**
     * The footer margin past which a release loads more: 50 dp, e.g. 100 px at density 2.
     */
    private final int pullLoadMoreDelta;
    /**
     * -1 means no drag is being tracked. The next event seeds it, so the first move does not count
     * the whole raw Y as distance.
     */
    private float lastY = -1;
    private int scrollBack;
    private OnScrollListener scrollListener;
    /**
     * Inside this class the simple name IXListViewListener means the nested interface, so the
     * qualified name lets any implementation of the top-level interface be set.
     */
    private com.zaldavia.lyt.utils.xlistview.IXListViewListener listener;

    private final LinearLayout headerView;
    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final ProgressBar headerProgress;
    /**
     * Measured once in the constructor. A visible header taller than this makes a release refresh,
     * and the header holds this height while refreshing.
     */
    private final int headerContentHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing;

    private final LinearLayout footerView;
    private final LinearLayout footerContent;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private String footerText;
    /**
     * Off until setPullLoadEnable(true); the footer content stays hidden until then.
     */
    private boolean enablePullLoad;
    private boolean pullLoading;
    /**
     * Guards setAdapter so that a second adapter does not add the footer again.
     */
    private boolean footerAdded;
    /**
     * The item count from the last onScroll, header and footer rows included. The footer checks
     * compare it with the last visible position to see that the list end is on screen.
     */
    private int totalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        pullLoadMoreDelta = dp(50);
        // super is used because this class's own setOnScrollListener only stores the caller's
        // listener. The list itself must be the listener ListView notifies.
        super.setOnScrollListener(this);

        // Header: a container whose height is the pulled distance, its content pinned to the bottom.
        headerView = new LinearLayout(context);
        // Bottom gravity keeps the content's lower edge in view as the container grows from 0.
        headerView.setGravity(Gravity.BOTTOM);
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerContent.setPadding(0, dp(10), 0, dp(10));
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerContent.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(dp(10), 0, 0, 0);
        headerHint = label(context);
        headerHint.setText(R.string.base_xlistview_header_normal);
        texts.addView(headerHint);
        headerTime = label(context);
        headerTime.setVisibility(View.GONE);
        texts.addView(headerTime);
        headerContent.addView(texts);
        // The content keeps its full height; the container shows its lower part while pulled.
        headerContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The UNSPECIFIED specs give the content's natural height without a parent. The value
        // stays fixed for the view's life.
        headerContentHeight = headerContent.getMeasuredHeight();
        headerView.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerContentHeight));
        // The header starts 0 high, so it is invisible until pulled.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as not selectable, so the header does not act as a list item.
        addHeaderView(headerView, null, false);

        // Footer: its content's bottom margin is the pulled distance.
        footerView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, dp(10), 0, dp(10));
        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        footerHint = label(context);
        footerHint.setPadding(dp(10), 0, 0, 0);
        footerContent.addView(footerHint);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A tap loads more just as a pull does. startLoadMore ignores it while loading is disabled
        // or already running.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(STATE_NORMAL);
        // Hidden until setPullLoadEnable(true) or setFooterText shows it.
        footerContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the adapter, so it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            // Disabling collapses the header at once. A refresh already running keeps its
            // pullRefreshing flag.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            // Enabling clears any loading state, so the footer shows its normal text.
            pullLoading = false;
            setFooterState(STATE_NORMAL);
        }
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        // Acts only while a refresh runs, so a repeated call changes nothing.
        if (pullRefreshing) {
            pullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            // With pullRefreshing now false, resetHeaderHeight springs the header fully shut
            // instead of to its content height.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /** Shown under the header hint; empty hides it. */
    public void setRefreshTime(String time) {
        headerTime.setText(time);
        headerTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    /** The footer's text while it is not loading, e.g. "no more data"; it also shows the footer. */
    public void setFooterText(String text) {
        footerText = text;
        // While a load runs, the loading text stays; the new text appears at the next normal
        // state.
        if (!pullLoading) {
            setFooterState(STATE_NORMAL);
        }
        footerContent.setVisibility(View.VISIBLE);
    }

    /** Same as {@link #setFooterText(String)}. */
    public void setFooterHint(String text) {
        setFooterText(text);
    }

    public void setXListViewListener(com.zaldavia.lyt.utils.xlistview.IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the listener without passing it to ListView, which keeps this list as its own
        // listener. onScroll and onScrollStateChanged forward to the stored listener.
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the start point when a gesture's first seen event is not ACTION_DOWN.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance since the previous event, positive when the finger moves down.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only when the top row is showing. Once it is partly open it
                // follows moves either way, so pushing up shrinks it. This branch is checked
                // before the footer's.
                if (enablePullRefresh && getFirstVisiblePosition() == 0
                        && (headerVisibleHeight() > 0 || deltaY > 0)) {
                    // A 90 px drag down adds 50 px of header.
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (enablePullLoad && !pullLoading && getLastVisiblePosition() == totalItemCount - 1
                        && (footerBottomMargin() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the drag, so the next move reseeds lastY.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // headerContentHeight > 0 stops a zero measure from turning every pull into a
                    // refresh.
                    if (enablePullRefresh && !pullRefreshing && headerContentHeight > 0
                            && headerVisibleHeight() > headerContentHeight) {
                        pullRefreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    // The header springs back whether or not a refresh started: to the content
                    // height while refreshing, else closed.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // Releasing with more than pullLoadMoreDelta of margin loads more.
                    if (enablePullLoad && footerBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The event is always passed on, so the list still scrolls and flings.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its current Y to the view chosen by
        // scrollBack and posts another frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent's end-of-list checks.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // One load at a time: the flag clears only in stopLoadMore or setPullLoadEnable(true).
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The int cast drops fractions, so a step under 1 px after division does not grow the
        // header.
        setHeaderVisibleHeight((int) (headerVisibleHeight() + delta));
        if (!pullRefreshing) {
            // While refreshing, the hint stays on loading; otherwise it reads ready once the pull
            // exceeds the content height.
            setHeaderState(headerContentHeight > 0 && headerVisibleHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list pinned to its top row while the header grows.
        setSelection(0);
    }

    /** Springs the header back: to its content height while refreshing, else shut. */
    private void resetHeaderHeight() {
        int height = headerVisibleHeight();
        // Nothing to do when closed, or when refreshing and not pulled past the content height.
        // With content 60, refreshing and height 90, the header springs to 60.
        if (height == 0 || (pullRefreshing && height <= headerContentHeight)) {
            return;
        }
        int finalHeight = pullRefreshing ? headerContentHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        // The Scroller moves Y from the current height by finalHeight - height over 400 ms, and
        // computeScroll applies it.
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // invalidate leads to the draw pass that calls computeScroll.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int margin = (int) (footerBottomMargin() + delta);
        setFooterBottomMargin(margin);
        if (!pullLoading) {
            setFooterState(margin > pullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        int margin = footerBottomMargin();
        if (margin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // The footer always springs to a zero margin; the footer text shows the load state,
            // not the margin.
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private int headerVisibleHeight() {
        return headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        // Clamped at 0, so pushing up past closed keeps the header shut.
        params.height = Math.max(0, height);
        headerView.setLayoutParams(params);
    }

    private void setHeaderState(int state) {
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        headerHint.setText(state == STATE_LOADING ? R.string.base_xlistview_header_loading
                : state == STATE_READY ? R.string.base_xlistview_header_ready : R.string.base_xlistview_header_normal);
    }

    private int footerBottomMargin() {
        // The cast holds because footerContent was added to a LinearLayout with
        // LinearLayout.LayoutParams.
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        // Clamped at 0, like the header height.
        params.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(params);
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            footerHint.setText(R.string.base_xlistview_header_loading);
        } else if (state == STATE_READY) {
            footerHint.setText(R.string.base_xlistview_footer_ready);
        } else if (!TextUtils.isEmpty(footerText)) {
            footerHint.setText(footerText);
        } else {
            footerHint.setText(R.string.base_xlistview_footer_normal);
        }
    }

    private TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.GRAY);
        view.setTextSize(13);
        return view;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
