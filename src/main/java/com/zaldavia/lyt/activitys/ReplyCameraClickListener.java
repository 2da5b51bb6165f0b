package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.ssp.ImageSelection;

/** The popup's camera button: takes a picture for the reply while fewer than 6 are chosen (ReplyActivity). */
class ReplyCameraClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    ReplyCameraClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attachPopup.dismiss();
        if (ImageSelection.remaining() > 0) {
            activity.openCamera();
        } else {
            Toast.makeText(activity, "最多选择" + ImageSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
        }
    }
}
