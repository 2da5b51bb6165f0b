package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.ssp.ImageSelection;

/** The popup's camera button: takes a picture for the thread while fewer than 6 are chosen (FatieActivity). */
class CameraClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    CameraClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        if (ImageSelection.remaining() > 0) {
            activity.openCamera();
        } else {
            Toast.makeText(activity, "最多选择" + ImageSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
        }
    }
}
