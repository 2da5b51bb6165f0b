package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forum's answer to a reply ({"status":1,"pid","message"}): on success the pictures are let
 * go (the camera's own files deleted) and the screen closes with RESULT_OK, which takes the
 * thread screen to its last page (ReplyActivity).
 */
class ReplySubmitCallback extends AjaxCallBack<String> {
    private final ReplyActivity activity;

    ReplySubmitCallback(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.progressDialog.dismiss();
        try {
            JSONObject answer = new JSONObject(result);
            if (answer.optInt("status") != 1) {
                Toast.makeText(activity, answer.optString("message", activity.getString(R.string.fabufail)), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(activity, activity.getString(R.string.fabufail), Toast.LENGTH_SHORT).show();
            return;
        }
        ImageSelection.selectedImages.clear();
        ReplyActivity.deleteFilesInDirectory(new File(activity.getCacheDir() + "/aijinan/"));
        Toast.makeText(activity, activity.getString(R.string.forum_reply_ok), Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.fabufail), Toast.LENGTH_SHORT).show();
    }
}
