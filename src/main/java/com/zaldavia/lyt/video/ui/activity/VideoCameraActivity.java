package com.zaldavia.lyt.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.R;

/**
 * Records a short video with the device's camera app and hands the recorded video's Uri back to
 * the caller (setResult with the camera's answer). Without a camera app it says so and closes.
 */
public class VideoCameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(R.string.media_no_camera);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
