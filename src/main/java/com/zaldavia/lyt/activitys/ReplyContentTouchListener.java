/*
 * On any touch of the reply text, switches ReplyActivity's lower area from the emoji grid back to
 * the pictures through ComposeSupport.showPictures.
 */
package com.zaldavia.lyt.activitys;

import android.view.MotionEvent;
import android.view.View;

/** Touching the reply text closes the emoji panel (ReplyActivity). */
class ReplyContentTouchListener implements View.OnTouchListener {
    private final ReplyActivity activity;

    ReplyContentTouchListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ComposeSupport.showPictures(activity.attachGrid, activity.tipText, activity.emojiGrid);
        // Returning false leaves the touch to the text field, so the cursor and keyboard still
        // respond.
        return false;
    }
}
