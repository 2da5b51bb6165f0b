package com.zaldavia.lyt.activitys;

import android.view.View;

/** The emoji button opens or closes the emoji panel (FatieActivity). */
class EmojiButtonClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    EmojiButtonClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComposeSupport.toggleEmoji(activity, activity.contentEdit, activity.imageGrid, activity.tipText, activity.emojiGrid);
    }
}
