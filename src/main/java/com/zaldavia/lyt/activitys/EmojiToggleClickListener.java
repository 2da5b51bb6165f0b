package com.zaldavia.lyt.activitys;

import android.view.View;

/** The emoji button opens or closes the emoji panel (ReplyActivity). */
class EmojiToggleClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    EmojiToggleClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComposeSupport.toggleEmoji(activity, activity.contentEditText, activity.attachGrid, activity.tipText, activity.emojiGrid);
    }
}
