/*
 * Dismisses the reply screen's picture popup when its cancel button is tapped.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Closes the picture popup (ReplyActivity). */
class CancelClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    CancelClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attachPopup.dismiss();
    }
}
