/*
 * Collects the results of picture uploads while a thread is published. Each success adds the
 * returned "aid" to attachments. When their count equals the number of selected images,
 * FatieActivity.postThread runs. The enabled flag also works as a stop marker: once it is true,
 * later callbacks return at once.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One uploaded picture ({"aid"}): its attachment id is kept; after the last one the thread is
 * posted. A failed upload stops the publishing (FatieActivity).
 */
class UploadImageCallback extends AjaxCallBack<String> {
    private final FatieActivity activity;

    UploadImageCallback(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // After a failure has set enabled back to true, later results are dropped, so a late
        // success cannot post the thread.
        if (activity.enabled) {
            return;
        }
        try {
            activity.attachments.add(new JSONObject(result).getString("aid"));
        } catch (JSONException e) {
            // A reply that does not parse or has no "aid" counts as a failed upload.
            onFailure(e, 0, result);
            return;
        }
        // With 3 selected images, postThread runs only on the third stored aid.
        if (activity.attachments.size() == ImageSelection.selectedImages.size()) {
            FatieActivity.postThread(activity);
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (activity.enabled) {
            return;
        }
        activity.enabled = true;
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.forum_upload_fail), Toast.LENGTH_SHORT).show();
    }
}
