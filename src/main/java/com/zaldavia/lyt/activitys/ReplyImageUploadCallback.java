/*
 * Collects attachment ids for one reply in ReplyActivity. Each successful upload adds its aid, and
 * once attachedImages reaches selectedCount the reply is submitted.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One uploaded picture ({"aid"}): its attachment id is kept; after the last one the reply is
 * sent. A failed upload stops the sending (ReplyActivity).
 */
class ReplyImageUploadCallback extends AjaxCallBack<String> {
    private final ReplyActivity activity;

    ReplyImageUploadCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // A closed progress dialog means an earlier upload failed or the send has ended, so late
        // answers are dropped.
        if (!activity.progressDialog.isShowing()) {
            return;
        }
        try {
            activity.attachedImages.add(new JSONObject(result).getString("aid"));
        } catch (JSONException e) {
            onFailure(e, 0, result);
            return;
        }
        // With three pictures, the third aid to arrive triggers submitReply, whatever order the
        // uploads finish in.
        if (activity.attachedImages.size() == activity.selectedCount) {
            ReplyActivity.submitReply(activity);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        // Only the first failure dismisses the dialog and shows a toast; later failures find the
        // dialog already closed.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, activity.getString(R.string.forum_upload_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
