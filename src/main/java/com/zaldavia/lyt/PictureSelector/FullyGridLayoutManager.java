package com.zaldavia.lyt.PictureSelector;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid manager for the picked-image grid that sits inside a scrolling form. RecyclerView's own
 * auto-measure already sizes a wrap_content grid to all of its rows, so only the constructor is
 * needed.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
