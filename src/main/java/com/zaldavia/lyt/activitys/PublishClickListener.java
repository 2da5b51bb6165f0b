package com.zaldavia.lyt.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;

/**
 * Publish: checks the login, title and text, then uploads the chosen pictures one by one
 * (UploadImageCallback posts the thread after the last) or posts the thread at once (FatieActivity).
 */
class PublishClickListener implements View.OnClickListener {
    private final FatieActivity activity;

    PublishClickListener(FatieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.enabled) {
            return;
        }
        if (activity.uid == null || activity.uid.equals("")) {
            Toast.makeText(activity, activity.getString(R.string.forum_need_login), Toast.LENGTH_SHORT).show();
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
            return;
        }
        activity.content = activity.contentEdit.getText().toString().trim();
        activity.subject = activity.subjectEdit.getText().toString().trim();
        if (activity.subjectEdit.getVisibility() != View.VISIBLE) {
            // Boards without a title field take the start of the text as the title.
            activity.subject = activity.content.length() > 20 ? activity.content.substring(0, 20) : activity.content;
        }
        if (activity.subject.equals("")) {
            Toast.makeText(activity, activity.getString(R.string.forum_empty_subject), Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.content.equals("")) {
            Toast.makeText(activity, activity.getString(R.string.forum_empty_content), Toast.LENGTH_SHORT).show();
            return;
        }
        ComposeSupport.hideKeyboard(activity, activity.contentEdit);
        activity.enabled = false;
        activity.attachments.clear();
        activity.loadingDialog = ProgressDialog.show(activity, "", activity.getString(R.string.submiting));
        if (ImageSelection.selectedImages.isEmpty()) {
            FatieActivity.postThread(activity);
            return;
        }
        for (String path : ImageSelection.selectedImages) {
            FatieActivity.uploadImage(activity, path);
        }
    }
}
