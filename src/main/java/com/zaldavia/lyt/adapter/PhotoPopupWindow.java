package com.zaldavia.lyt.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Bottom popup with the photo choices (camera, album, cancel) of a picture screen; a touch
 * outside closes it.
 */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
