package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.AdapterView;

/** Puts the tapped emoji into the reply text (ReplyActivity). */
class EmojiItemClickListener2 implements AdapterView.OnItemClickListener {
    private final ReplyActivity activity;

    EmojiItemClickListener2(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComposeSupport.insertEmoji(activity.contentEditText, position);
    }
}
