/*
 * Each click builds a new ShareDialog and stores it in activity.shareDialog, where the share
 * callbacks can reach it to dismiss it. The panel's four platform rows are then wired to listener
 * fields of the activity.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.ShareDialog;

/**
 * The share button of OutUrlActivity: opens the share panel and wires its platforms.
 */
public class OutUrlShareListener implements View.OnClickListener {

    private final OutUrlActivity activity;

    public OutUrlShareListener(OutUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every click replaces the stored dialog, so only the most recent one can be dismissed
        // through the activity.
        activity.shareDialog = new ShareDialog(activity);
        activity.shareDialog.show();
        View panel = activity.shareDialog.getCustomView();
        panel.findViewById(R.id.sinaweibolayout).setOnClickListener(activity.sinaShareListener);
        panel.findViewById(R.id.txweibolayout).setOnClickListener(activity.qqShareListener);
        panel.findViewById(R.id.weixinlayout).setOnClickListener(activity.weixinShareListener);
        panel.findViewById(R.id.wxpyqlayout).setOnClickListener(activity.timelineShareListener);
    }
}
