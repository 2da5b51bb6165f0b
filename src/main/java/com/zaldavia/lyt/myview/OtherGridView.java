package com.zaldavia.lyt.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldavia.lyt.widget.MyGridView;

/**
 * Grid of the other channels in the channel editor; as tall as all its rows, so the page scrolls as one (MyGridView).
 */
public class OtherGridView extends MyGridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
