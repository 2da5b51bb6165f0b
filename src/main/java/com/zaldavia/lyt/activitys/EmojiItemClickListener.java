/*
 * Inserts the tapped emoji at the thread text's cursor; the grid position indexes the same emoji
 * list that the grid's adapter was built from.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.AdapterView;

/** Puts the tapped emoji into the thread text (FatieActivity). */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    private final FatieActivity activity;

    EmojiItemClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComposeSupport.insertEmoji(activity.contentEdit, position);
    }
}
