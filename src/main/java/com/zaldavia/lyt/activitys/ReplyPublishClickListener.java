/*
 * Starts sending a reply from ReplyActivity, which needs a logged-in user and either text or at
 * least one picture. With no pictures the reply goes out at once; otherwise each selected picture
 * is uploaded, and ReplyImageUploadCallback submits after the last one.
 */
package com.zaldavia.lyt.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;

/**
 * Send: checks the login and that there is text or a picture, then uploads the pictures one by
 * one (ReplyImageUploadCallback sends the reply after the last) or sends the reply at once (ReplyActivity).
 */
class ReplyPublishClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    ReplyPublishClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A showing progress dialog marks a send in progress, which blocks double taps.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            return;
        }
        if (activity.userId == null || activity.userId.equals("")) {
            Toast.makeText(activity, activity.getString(R.string.forum_need_login), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
            return;
        }
        activity.message = activity.contentEditText.getText().toString().trim();
        // selectedCount is fixed here, and ReplyImageUploadCallback compares the collected aids
        // against it.
        activity.selectedCount = ImageSelection.selectedImages.size();
        if (activity.message.equals("") && activity.selectedCount == 0) {
            Toast.makeText(activity, activity.getString(R.string.forum_empty_content), Toast.LENGTH_SHORT).show();
            return;
        }
        ComposeSupport.hideKeyboard(activity, activity.contentEditText);
        // Clearing leftover aids from an earlier failed send keeps that count comparison correct.
        activity.attachedImages.clear();
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.submiting));
        if (activity.selectedCount == 0) {
            ReplyActivity.submitReply(activity);
            return;
        }
        // Iterates over a copy, so changes to the shared selection list during the upload calls
        // cannot disturb the loop.
        for (String path : new java.util.ArrayList<String>(ImageSelection.selectedImages)) {
            ReplyActivity.uploadImage(activity, path);
        }
    }
}
