// Stand-in for hjq TitleBar (TitleBar): a bar with a left button, a centred title, a right button and a
// bottom line, built in code; clicks go to the OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.style.LightBarStyle;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static ITitleBarStyle defaultStyle;

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private final View lineView;
    private OnTitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ITitleBarStyle style = defaultStyle != null ? defaultStyle : new LightBarStyle();
        titleView = style.createTitleView(context);
        leftView = createSideView(context);
        rightView = createSideView(context);
        lineView = new View(context);
        lineView.setBackgroundColor(0xFFECECEC);

        int sideWidth = dp(56);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleParams.leftMargin = sideWidth;
        titleParams.rightMargin = sideWidth;
        addView(titleView, titleParams);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        setMinimumHeight(dp(48));

        leftView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // The texts and icons a layout gives (title, leftTitle, rightTitle, leftIcon, rightIcon)
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            // Only these five attribute names are read, and a string attribute that references a
            // resource is resolved to its text. The library's TitleBar reads its own declared
            // attributes, including further ones for colours and the bottom line, which this stub
            // ignores.
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            String value = res != 0 && !name.endsWith("Icon") ? context.getString(res) : attrs.getAttributeValue(i);
            if ("title".equals(name)) {
                setTitle(value);
            } else if ("leftTitle".equals(name)) {
                setLeftTitle(value);
            } else if ("rightTitle".equals(name)) {
                setRightTitle(value);
            } else if ("leftIcon".equals(name) && res != 0) {
                setLeftIcon(res);
            } else if ("rightIcon".equals(name) && res != 0) {
                setRightIcon(res);
            }
        }
    }

    public static void setDefaultStyle(ITitleBarStyle style) {
        defaultStyle = style;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public TitleBar setLeftTitle(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public TitleBar setLeftIcon(int id) {
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable(id), null, null, null);
        return this;
    }

    public TitleBar setRightTitle(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable(id), null);
        return this;
    }

    public TitleBar setLineDrawable(Drawable drawable) {
        lineView.setBackground(drawable);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else if (v == rightView) {
            listener.onRightClick(v);
        }
    }

    private TextView createSideView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setTextColor(0xFF666666);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setCompoundDrawablePadding(dp(4));
        return view;
    }

    private Drawable drawable(int id) {
        return id == 0 ? null : getContext().getDrawable(id);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
