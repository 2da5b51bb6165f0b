/*
 * Handles the forum's answer to a new-thread post from FatieActivity. Success and failure both
 * first dismiss the loading dialog and set enabled back to true, so Publish works again. Only a
 * JSON answer with status 1 clears the shared image selection, empties the forumphotos cache
 * folder and finishes with RESULT_OK.
 */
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
 * The forum's answer to a new thread ({"status":1,"tid","message"}): on success the pictures are
 * let go (the camera's own files deleted) and the screen closes with RESULT_OK (FatieActivity).
 */
class PostThreadCallback extends AjaxCallBack<String> {
    private final FatieActivity activity;

    PostThreadCallback(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        activity.loadingDialog.dismiss();
        activity.enabled = true;
        try {
            JSONObject answer = new JSONObject(result);
            // A missing or non-1 status shows the server's message, or the fabufail text when
            // there is none. The screen stays open so the user can try again.
            if (answer.optInt("status") != 1) {
                Toast.makeText(activity, answer.optString("message", activity.getString(R.string.fabufail)), Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            // An answer that cannot be parsed counts as a failure.
            Toast.makeText(activity, activity.getString(R.string.fabufail), Toast.LENGTH_SHORT).show();
            return;
        }
        ImageSelection.selectedImages.clear();
        FatieActivity.deleteDirFiles(new File(activity.getCacheDir() + "/forumphotos/"));
        Toast.makeText(activity, activity.getString(R.string.forum_post_ok), Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.loadingDialog.dismiss();
        activity.enabled = true;
        Toast.makeText(activity, activity.getString(R.string.fabufail), Toast.LENGTH_SHORT).show();
    }
}
