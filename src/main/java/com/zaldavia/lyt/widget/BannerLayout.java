/*
 * Wraps a RecyclerView driven by a BannerLayoutManager and moves it forward one position at a time
 * on a timer. The constructor reads the XML attributes and uses them to configure the manager. A
 * Handler message re-posts itself every autoPlayDuration milliseconds and smooth-scrolls to the
 * next position each time. updateAutoPlay is the one gate that starts or stops that message chain.
 * Touches, window attach, detach and visibility changes, and the scroll listener installed by
 * setAdapter all go through it, and nothing is scheduled unless autoPlaying and adapterReady are
 * both true.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;

public class BannerLayout extends RelativeLayout {
    public BannerLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public int autoPlayDuration;
    public int itemSpace ;
    public float centerScale ;
    public float moveSpeed ;

    /**
     * Message code for the auto-scroll tick, and also the key that removeMessages uses to cancel a
     * pending tick.
     */
    public int scrollMessage = 1000;
    public int currentPosition;
    public int itemCount = 1;
    /**
     * True while a tick chain is scheduled; updateAutoPlay checks it so that a second start never
     * posts a parallel chain.
     */
    public boolean playing =false;
    public boolean autoPlaying = true;
    /**
     * Stays false while setAdapter swaps the adapter and listener, so any updateAutoPlay call in
     * that window returns without scheduling.
     */
    public boolean adapterReady;
    private RecyclerView.OnScrollListener scrollListener;

    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The tick advances only while the manager still reports the position last recorded
            // here. A tick that lands after the user or a scroll has moved the banner elsewhere
            // does nothing and does not re-post.
            if (msg.what == scrollMessage && currentPosition == layoutManager.getCurrentPosition()) {

                currentPosition++;
                recyclerView.smoothScrollToPosition(currentPosition);
                handler.sendEmptyMessageDelayed(scrollMessage, autoPlayDuration);
            }
            return false;
        }
    });

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下的时候停止自动播放
                updateAutoPlay(false);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                updateAutoPlay(true);
                break;
        }


        return super.dispatchTouchEvent(ev);
    }

    public void readAttributes(Context context,  AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        autoPlayDuration = typedArray.getInt(R.styleable.BannerLayout_interval, 4000);
        autoPlaying = typedArray.getBoolean(R.styleable.BannerLayout_autoPlaying, true);
        itemSpace = typedArray.getInt(R.styleable.BannerLayout_itemSpace, 20);
        centerScale = typedArray.getFloat(R.styleable.BannerLayout_centerScale, 1.2f);
        moveSpeed = typedArray.getFloat(R.styleable.BannerLayout_moveSpeed, 1f);
        int orientation = typedArray.getInt(R.styleable.BannerLayout_orientation, 0);
        // Only 0 and 1 pass through; any other value, say 5, falls back to
        // LinearLayoutManager.HORIZONTAL.
        orientation = orientation == 0 || orientation == 1 ? orientation : LinearLayoutManager.HORIZONTAL;
        typedArray.recycle();

        recyclerView = new RecyclerView(context);
        recyclerView.setId(R.id.mRecyclerView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);

        // The manager is built from the clamped orientation and the attribute values, so later
        // changes on this class must be forwarded to it, as setCenterScale, setItemSpace and
        // setMoveSpeed do.
        layoutManager = new BannerLayoutManager(getContext(), orientation);
        layoutManager.setItemSpace(itemSpace);
        layoutManager.setCenterScale(centerScale);
        layoutManager.setMoveSpeed(moveSpeed);

        recyclerView.setLayoutManager(layoutManager);

    }

    public boolean isPlaying(){
        return playing;
    }

    /**
     * Acts only on a change of state. Starting schedules the first tick one full interval out;
     * stopping removes any pending tick.
     */
    public synchronized void updateAutoPlay(boolean play) {
        if (autoPlaying && adapterReady) {
            // 预防出现多个动画循环的问题
            if (!playing && play) {
                handler.sendEmptyMessageDelayed(scrollMessage, autoPlayDuration);
                playing = true;
            } else if (playing && !play) {
                handler.removeMessages(scrollMessage);
                playing = false;
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAutoPlay(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateAutoPlay(false);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            updateAutoPlay(true);
        } else {
            updateAutoPlay(false);
        }
    }

    public void setAdapter( RecyclerView.Adapter adapter) {
        adapterReady = false;
        recyclerView.setAdapter(adapter);
        itemCount = adapter.getItemCount();
        // The manager is set infinite only for three or more items; with two items, for example,
        // it is not.
        layoutManager.setInfinite(itemCount >= 3);
        updateAutoPlay(true);
        // Each setAdapter call replaces the listener added by the previous call.
        recyclerView.removeOnScrollListener(scrollListener);
        // Scroll events keep currentPosition in step with the manager and restart the timer:
        // horizontal movement stops it, and returning to idle starts a fresh full interval.
        // Horizontal auto-scrolls also report dx, so each tick ends up rescheduled from the idle
        // state.
        recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int position = layoutManager.getCurrentPosition();
                if (currentPosition != position) {
                    currentPosition = position;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateAutoPlay(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Vertical scrolling reports a dx of 0, so it does not stop auto-play here.
                if (dx != 0) {
                    updateAutoPlay(false);
                }
            }
        });
        adapterReady = true;
    }

    /**
     * Takes effect at the next scheduled tick; a tick that is already pending keeps its old delay.
     */
    public void setAutoPlayDuration(int autoPlayDuration) {
        this.autoPlayDuration = autoPlayDuration;
    }

    public void setAutoPlaying(boolean autoPlaying) {
        // Stopping happens before the flag is cleared, because updateAutoPlay ignores every call
        // once autoPlaying is false.
        if (!autoPlaying) {
            updateAutoPlay(false);
        }
        this.autoPlaying = autoPlaying;
        updateAutoPlay(autoPlaying);
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        layoutManager.setCenterScale(centerScale);
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        layoutManager.setItemSpace(itemSpace);
    }

    public void setMoveSpeed(float speed) {
        this.moveSpeed = speed;
        layoutManager.setMoveSpeed(speed);
    }

    /**
     * Only the manager changes; the orientation read from the attributes is not stored on this
     * class.
     */
    public void setOrientation(int orientation) {
        layoutManager.setOrientation(orientation);
    }




    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    /** Told the adapter position of a tapped banner item. */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
