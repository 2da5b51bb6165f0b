package com.zaldavia.lyt.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the forum thread page that reports its scrolling to a callback.
 */
public class TestWebView extends WebView {

    /** Told each scroll change of the page. */
    public interface OnScrollCallback {
        void onScroll(int dx, int dy);
    }

    private OnScrollCallback callback;

    public TestWebView(Context context) {
        super(context);
    }

    public TestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebViewCallback(OnScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callback != null) {
            callback.onScroll(l - oldl, t - oldt);
        }
    }
}
