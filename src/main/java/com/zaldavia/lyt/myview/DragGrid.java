package com.zaldavia.lyt.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldavia.lyt.widget.MyGridView;

/**
 * Grid of the chosen channels in the channel editor; as tall as all its rows, so the page scrolls as one (MyGridView).
 */
public class DragGrid extends MyGridView {

    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
