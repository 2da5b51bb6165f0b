/*
 * Touching the thread text brings back the picture grid and its tip in place of the emoji panel.
 */
package com.zaldavia.lyt.activitys;

import android.view.MotionEvent;
import android.view.View;

/** Touching the text closes the emoji panel (FatieActivity). */
class ContentTouchListener implements View.OnTouchListener {
    private final FatieActivity activity;

    ContentTouchListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ComposeSupport.showPictures(activity.imageGrid, activity.tipText, activity.emojiGrid);
        // Returns false so the touch still reaches the text field for the cursor and keyboard.
        return false;
    }
}
