/*
 * Shows one image through three matrices: baseMatrix fits the drawable into the padded view, and
 * zoomMatrix holds the user's zoom and pan in view coordinates. apply() joins them into
 * drawMatrix, keeps the image placed and hands it to the view. Each touch goes to a pinch detector
 * and a gesture detector, which change zoomMatrix and call apply(). A new drawable or a new size
 * refits baseMatrix and drops the zoom.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for picture viewers: the image starts fitted and centred; pinch zooms (1x to 4x),
 * a drag pans a zoomed image and a double tap toggles 2x.
 */
public class ZoomableImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoom();
                // Clamps the step so the zoom stays between 1x and 4x. At 3x a pinch factor of 1.5
                // becomes 4/3, ending at 4x; at 1x a factor of 0.8 becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x the drag is swallowed without moving the image.
                if (getZoom() > 1f) {
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (getZoom() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent never passes events to super, so taps reach click listeners only
                // through here.
                return performClick();
            }
        });
    }

    /** Back to the fitted, centred image. */
    public void resetZoom() {
        zoomMatrix.reset();
        apply();
    }

    /** Refits the current image to the view and drops any zoom. */
    public void resetImage() {
        fitImage();
        resetZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's field initialisers run, while
        // the matrices are still null.
        if (baseMatrix != null) {
            resetImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getZoom() > 1f && getParent() != null) {
            // A zoomed image keeps the drag instead of the pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Only uniform scales enter zoomMatrix, so the x scale is the zoom, and translations don't
     * change it.
     */
    private float getZoom() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fitImage() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no image, no view size or no intrinsic size, baseMatrix stays the identity.
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, width, height);
        // Keeps the aspect ratio and centres the image: a 2000x1000 image in a 1000x1000 area
        // scales by 0.5 to 1000x500, placed 250 px from the top.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /** Keeps a zoomed image covering the view where it can, then draws it. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        // Base comes first, then zoom, so zoom steps and pans act on the screen positions of the
        // fitted image.
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = clampShift(rect.left, rect.right, getWidth());
            float dy = clampShift(rect.top, rect.bottom, getHeight());
            // The shift also goes into zoomMatrix, so the correction persists into the next
            // gesture.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float clampShift(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // An image no longer than the view is centred. With size 1000 and an image from 100 to
            // 600, the shift is 250 - 100 = 150, moving it to 250..750.
            return (size - length) / 2f - start;
        }
        // A longer image is pulled in to close a gap at either edge, so a start of 100 gives -100.
        // With no gap it stays put.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
