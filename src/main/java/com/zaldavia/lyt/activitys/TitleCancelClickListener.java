/*
 * The new-thread screen's cancel button simply finishes FatieActivity; nothing is saved here.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Leaves the new-thread screen (FatieActivity). */
class TitleCancelClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    TitleCancelClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
