/*
 * Picture carousel built in code: a ViewPager fills the frame and a bottom bar holds the title and
 * one dot per picture. setImageResources copies the lists, rebuilds the dots and a fresh adapter,
 * and shows page 0; every later page change goes through showPage to update the title and dots.
 * Cycling is a Runnable on the main-thread Handler that re-posts itself while the cycling flag is
 * set, and startImageCycle and pushImageCycle set that flag. Touches only cancel or reschedule the
 * pending step. Loading and clicks go to the listener.
 */
package com.zaldavia.lyt.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: pages through the pictures every few seconds while started, with the current
 * title and a row of dots along the bottom. Touching it pauses the cycle.
 */
public class ImageCycleView extends FrameLayout {

    /** Same as {@link ImageCycleListener}. */
    public interface ImageCycleViewListener extends ImageCycleListener {
    }

    /**
     * Milliseconds between automatic page turns, and also the wait after a touch ends before
     * paging resumes.
     */
    private static final long CYCLE_DELAY = 3000;

    /**
     * Main-looper handler, so each step runs on the UI thread where the pager is changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewPager pager;
    private final TextView titleView;
    private final LinearLayout dots;
    private final List<String> urls = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageCycleListener listener;
    /**
     * True from startImageCycle until pushImageCycle; the runnable and the touch handling both
     * check it.
     */
    private boolean cycling;

    /**
     * With one picture or none it still re-posts without moving, so pictures set later start
     * paging without a new start call.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (cycling && urls.size() > 1) {
                // The modulo wraps from the last page to the first: with 3 pictures, page 2 goes
                // to 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
            }
            if (cycling) {
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // Added first so the title bar, added later, draws over the pictures.
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int pad = dp(6);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(dp(10), pad, dp(10), pad);
        bar.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 gives the title all the space left of the dots.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bar.addView(dots);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Swipes and automatic steps both arrive here, so the title and dots follow every page
        // change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** Shows these pictures with their titles (index-aligned) from the first one. */
    public void setImageResources(List<String> imageUrls, List<String> imageTitles, ImageCycleListener listener) {
        // The lists are copied, so later changes to the caller's lists reach the pager only
        // through another call.
        this.listener = listener;
        urls.clear();
        urls.addAll(imageUrls);
        titles.clear();
        // Titles may be null; every page then shows an empty title.
        if (imageTitles != null) {
            titles.addAll(imageTitles);
        }
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            dots.addView(dot, params);
        }
        // A new adapter makes the pager rebuild its pages for the new list.
        pager.setAdapter(new CycleAdapter());
        // Called here so the title and dots are set before any page change happens.
        showPage(0);
    }

    /** Same as {@link #setImageResources}. */
    public void setData(List<String> imageUrls, List<String> imageTitles, ImageCycleListener listener) {
        setImageResources(imageUrls, imageTitles, listener);
    }

    /** Starts paging automatically. */
    public void startImageCycle() {
        // Cancelling first keeps repeated starts from running two chains at once, which would
        // double the paging speed.
        handler.removeCallbacks(next);
        cycling = true;
        handler.postDelayed(next, CYCLE_DELAY);
    }

    /** Stops paging automatically. */
    public void pushImageCycle() {
        cycling = false;
        handler.removeCallbacks(next);
    }

    /**
     * start and startPlay forward to startImageCycle; stop and stopPlay forward to pushImageCycle.
     */
    public void start() {
        startImageCycle();
    }

    public void startPlay() {
        startImageCycle();
    }

    public void stop() {
        pushImageCycle();
    }

    public void stopPlay() {
        pushImageCycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While cycling, a finger down cancels the pending step so the page doesn't move under the
        // touch, and lifting or cancelling schedules a full delay from the release. The event is
        // always passed on, so swipes and clicks still work.
        if (cycling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(next);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(next);
                handler.postDelayed(next, CYCLE_DELAY);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending step so the handler's queue no longer holds this view once it leaves
        // the window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void showPage(int position) {
        // A picture without a title at its index shows an empty title.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each dot gets its own oval, since one shared drawable would give every dot the same
            // colour.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels, rounded to the nearest: at density 2.75, dp(6) = (int) (16.5 +
        // 0.5) = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // position is final, so each page's click reports its own index.
            final ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, image);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a listener the page stays blank.
            if (listener != null) {
                listener.displayImage(urls.get(position), image);
            }
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
