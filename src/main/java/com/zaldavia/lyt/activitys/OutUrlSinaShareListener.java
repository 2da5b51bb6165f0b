package com.zaldavia.lyt.activitys;

import android.view.View;

/**
 * Share panel row "新浪微博" of OutUrlActivity: fetches the share image, then shares.
 */
public class OutUrlSinaShareListener implements View.OnClickListener {

    private final OutUrlActivity activity;

    public OutUrlSinaShareListener(OutUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadShareImage(activity.thumbUrl, "sinaweibo");
    }
}
