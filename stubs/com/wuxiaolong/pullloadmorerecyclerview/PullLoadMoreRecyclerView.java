// Stand-in for PullLoadMoreRecyclerView (PullLoadMoreRecyclerView): a RecyclerView in a SwipeRefreshLayout that asks for a refresh on pull-down and for more when scrolled to the bottom.
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Builds a SwipeRefreshLayout holding a RecyclerView in code. The refreshing and loadingMore flags
 * keep a pull-down refresh and a bottom load-more from running at the same time, and
 * setPullLoadMoreCompleted clears both flags.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private PullLoadMoreListener listener;
    private boolean pushRefreshEnable = true;
    private boolean refreshing;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (loadingMore) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only a downward scroll that reaches the end asks for more, so a layout pass with
                // dy 0 never triggers a load.
                if (dy > 0 && !view.canScrollVertically(1) && pushRefreshEnable && !refreshing && !loadingMore
                        && listener != null) {
                    loadingMore = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setStaggeredGridLayout(int spanCount) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Whether reaching the bottom asks for more. */
    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    /** Ends the running refresh or load-more, so the next one can start. */
    public void setPullLoadMoreCompleted() {
        refreshing = false;
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /** Goes back to the top and refreshes, showing the spinner. */
    public void refresh() {
        recyclerView.scrollToPosition(0);
        swipeRefreshLayout.setRefreshing(true);
        startRefresh();
    }

    private void startRefresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
