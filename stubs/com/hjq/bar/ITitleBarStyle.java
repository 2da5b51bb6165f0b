// Stand-in for hjq TitleBar style (ITitleBarStyle): makes the title view of every TitleBar.
package com.hjq.bar;

import android.content.Context;
import android.widget.TextView;

public interface ITitleBarStyle {

    TextView createTitleView(Context context);
}
