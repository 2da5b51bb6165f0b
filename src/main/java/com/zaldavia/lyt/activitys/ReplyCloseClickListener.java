/*
 * Closes ReplyActivity on click with finish and no explicit result, so the caller gets
 * RESULT_CANCELED and nothing is sent.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Leaves the reply screen without replying (ReplyActivity). */
class ReplyCloseClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    ReplyCloseClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
