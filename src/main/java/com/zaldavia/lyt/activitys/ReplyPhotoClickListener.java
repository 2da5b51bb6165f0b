/*
 * Handles the album button of ReplyActivity's attach popup. The popup closes first; then
 * AlbumActivity opens while ImageSelection has room, and otherwise a toast names the
 * ImageSelection.MAX limit.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.ssp.AlbumActivity;
import com.zaldavia.lyt.ssp.ImageSelection;

/** The popup's album button: opens the album, whose choice comes back through ImageSelection (ReplyActivity). */
class ReplyPhotoClickListener implements View.OnClickListener {
    private final ReplyActivity activity;

    ReplyPhotoClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.attachPopup.dismiss();
        // ImageSelection is static and shared with the post screen, so its count is what decides
        // here.
        if (ImageSelection.remaining() > 0) {
            activity.startActivity(new Intent(activity, AlbumActivity.class));
        } else {
            Toast.makeText(activity, "最多选择" + ImageSelection.MAX + "张图片", Toast.LENGTH_SHORT).show();
        }
    }
}
