package com.zaldavia.lyt.activitys;

import android.view.View;

/** The picture button: shows the picture area and the camera/album popup (ReplyActivity). */
class ReplyAttachImageClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    ReplyAttachImageClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ComposeSupport.hideKeyboard(activity, activity.contentEditText);
        ComposeSupport.showPictures(activity.attachGrid, activity.tipText, activity.emojiGrid);
        ReplyActivity.showAttachPopup(activity);
    }
}
