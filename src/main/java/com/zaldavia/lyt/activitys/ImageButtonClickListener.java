package com.zaldavia.lyt.activitys;

import android.view.View;

/**
 * The picture button while the boards still load: shows the picture area (FatieActivity);
 * once the boards are in, AttachImageClickListener takes over.
 */
class ImageButtonClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    ImageButtonClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComposeSupport.hideKeyboard(activity, activity.contentEdit);
        ComposeSupport.showPictures(activity.imageGrid, activity.tipText, activity.emojiGrid);
    }
}
