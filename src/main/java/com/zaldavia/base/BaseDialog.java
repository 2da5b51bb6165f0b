/*
 * Extends AppCompatDialog so that each show asks a static gray-mode provider; when it reports
 * gray, the window's decor view is drawn through a zero-saturation filter on a hardware layer. The
 * nested Builder collects a content view, cancelability, gravity and width. create builds the
 * dialog once and applies these values to the dialog and its window; later create and show calls
 * reuse that instance. Builder subclasses override createDialog to return another BaseDialog type
 * and use the self type B so that chained setters keep returning the subclass.
 */
package com.zaldavia.base;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

import com.zaldavia.lyt.R;

/**
 * Dialog of the current screens. When the gray-mode provider says so, a shown dialog is drawn in
 * grayscale, like the activities under it.
 */
public class BaseDialog extends AppCompatDialog {

    /** Tells whether the app is in gray mode. */
    public interface GrayModeProvider {
        boolean isGray();
    }

    /**
     * Static, so one provider serves every dialog; while it is null no dialog is grayed.
     */
    private static GrayModeProvider sGrayModeProvider;

    public static void setGrayModeProvider(GrayModeProvider provider) {
        sGrayModeProvider = provider;
    }

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // The window and its decor view exist once super.show returns, so the layer is set after
        // it; the provider is asked again on each show.
        super.show();
        applyGrayMode();
    }

    private void applyGrayMode() {
        Window window = getWindow();
        if (sGrayModeProvider == null || window == null || !sGrayModeProvider.isGray()) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns each color into a gray of the same brightness.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A hardware layer drawn with this paint filters the whole decor view, children included.
        window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Collects a content view and window settings, then creates the dialog once.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        /**
         * Defaults: cancelable, centered, and as wide as the content.
         */
        private boolean mCancelable = true;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public B setContentView(@LayoutRes int id) {
            // The FrameLayout is a throwaway parent that is never attached, so the root's layout_
            // attributes are read into layout params instead of being dropped.
            return setContentView(LayoutInflater.from(mContext).inflate(id, new android.widget.FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // Cancelability also reaches an already created dialog; gravity and width only take
            // effect in a later create.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        /** Sets the text of a view of the content, hiding it when the text is empty. */
        protected void setText(@IdRes int id, CharSequence text) {
            // A content view must already be set and must contain this id.
            TextView view = findViewById(id);
            view.setText(text);
            // A null or empty text hides the view with GONE, so it takes no space.
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return mContentView.findViewById(id);
        }

        /** Creates the dialog on the first call and returns the same one afterwards. */
        public BaseDialog create() {
            if (mDialog == null) {
                mDialog = createDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                // Touching outside dismisses the dialog only when it is cancelable.
                mDialog.setCanceledOnTouchOutside(mCancelable);
                Window window = mDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = mWidth;
                    // Height always wraps the content; only width is configurable.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = mGravity;
                    window.setAttributes(params);
                }
            }
            return mDialog;
        }

        /**
         * Override point for subclasses; create calls it only once per builder.
         */
        protected BaseDialog createDialog(Context context) {
            return new BaseDialog(context);
        }

        /**
         * Goes through create, so repeated calls show the same dialog instance.
         */
        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Does nothing before the first create.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }
    }
}
