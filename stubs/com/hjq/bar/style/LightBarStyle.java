// Stand-in for hjq TitleBar light style (LightBarStyle): a dark, centred, single-line title.
package com.hjq.bar.style;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.bar.ITitleBarStyle;

public class LightBarStyle implements ITitleBarStyle {

    @Override
    public TextView createTitleView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setTextColor(0xFF222222);
        return view;
    }
}
