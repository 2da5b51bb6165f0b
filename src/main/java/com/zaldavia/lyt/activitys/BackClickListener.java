/*
 * Closes the mobile login screen when its back button is tapped.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Leaves the mobile login (MobileLoginActivity). */
class BackClickListener implements View.OnClickListener {
    private final MobileLoginActivity activity;

    BackClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
