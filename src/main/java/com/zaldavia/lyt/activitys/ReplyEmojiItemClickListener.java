/*
 * Inserts the emoji at the tapped grid position into ReplyActivity's reply text through
 * ComposeSupport.insertEmoji. Only the position identifies the emoji, so the grid must list emojis
 * in the order insertEmoji expects.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.AdapterView;

/** Puts the tapped emoji into the reply text (ReplyActivity). */
class ReplyEmojiItemClickListener implements AdapterView.OnItemClickListener {
    private final ReplyActivity activity;

    ReplyEmojiItemClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComposeSupport.insertEmoji(activity.contentEditText, position);
    }
}
