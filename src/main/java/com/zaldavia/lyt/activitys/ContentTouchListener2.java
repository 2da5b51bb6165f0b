package com.zaldavia.lyt.activitys;

import android.view.MotionEvent;
import android.view.View;

/** Touching the reply text closes the emoji panel (ReplyActivity). */
class ContentTouchListener2 implements View.OnTouchListener {
    private final ReplyActivity activity;

    ContentTouchListener2(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ComposeSupport.showPictures(activity.attachGrid, activity.tipText, activity.emojiGrid);
        return false;
    }
}
