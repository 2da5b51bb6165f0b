package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.zaldavia.lyt.ssp.ImageSelection;

/** The picture grid: the add cell opens the popup, a picture is taken out of the reply (ReplyActivity). */
class AttachItemClickListener implements AdapterView.OnItemClickListener {
    private final ReplyActivity activity;

    AttachItemClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= ImageSelection.selectedImages.size()) {
            ReplyActivity.showAttachPopup(activity);
        } else {
            ImageSelection.selectedImages.remove(position);
            activity.imageAdapter.update();
        }
    }
}
