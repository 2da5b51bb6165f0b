/*
 * Dismisses FatieActivity's picture popup on click; popupWindow must already exist, because it is
 * dismissed without a null check.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

/** Closes the picture popup (FatieActivity). */
class PopupCancelClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    PopupCancelClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
