package com.zaldavia.lyt.activitys;

import android.view.View;

/**
 * Share panel row "微信朋友圈" of OutUrlActivity: fetches the share image, then shares.
 */
public class OutUrlTimelineShareListener implements View.OnClickListener {

    private final OutUrlActivity activity;

    public OutUrlTimelineShareListener(OutUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadShareImage(activity.thumbUrl, "wxpyq");
    }
}
