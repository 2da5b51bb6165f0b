package com.zaldavia.lyt.activitys;

import android.view.View;

/** The picture button: shows the picture area and the camera/album popup (FatieActivity). */
class AttachImageClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    AttachImageClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComposeSupport.hideKeyboard(activity, activity.contentEdit);
        ComposeSupport.showPictures(activity.imageGrid, activity.tipText, activity.emojiGrid);
        FatieActivity.showPopupWindow(activity);
    }
}
