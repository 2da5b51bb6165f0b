package com.zaldavia.lyt.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.R;

/**
 * Picks a video from the device's gallery and hands its Uri back to the caller (setResult with
 * the gallery's answer). Without a gallery app it says so and closes.
 */
public class VideoAlbumActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(R.string.media_no_album);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
