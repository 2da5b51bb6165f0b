package com.zaldavia.lyt.activitys;

import android.view.View;

/** The cancel button leaves the new-thread screen (FatieActivity). */
class CdzCancelClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    CdzCancelClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
