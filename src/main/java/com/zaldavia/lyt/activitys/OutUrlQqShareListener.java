package com.zaldavia.lyt.activitys;

import android.view.View;

/**
 * Share panel row "腾讯微博" of OutUrlActivity: fetches the share image, then shares.
 */
public class OutUrlQqShareListener implements View.OnClickListener {

    private final OutUrlActivity activity;

    public OutUrlQqShareListener(OutUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadShareImage(activity.thumbUrl, "qqweibo");
    }
}
