package com.zaldavia.lyt.activitys;

import android.view.View;

/**
 * Share panel row "微信好友" of OutUrlActivity: fetches the share image, then shares.
 */
public class OutUrlWeixinShareListener implements View.OnClickListener {

    private final OutUrlActivity activity;

    public OutUrlWeixinShareListener(OutUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.downloadShareImage(activity.thumbUrl, "weixin");
    }
}
