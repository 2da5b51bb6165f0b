/*
 * Shows the app version and a QR image. initView keeps the context and finds the version label and
 * the QR image view. initData then writes the version name after a fixed label and has Glide load
 * a remote bitmap into the image.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;

import util.SignUtils;

/**
 * Shows a version line built from SignUtils.getVersionName and a QR image loaded from a fixed URL.
 */
public class AboutUsActivity extends AppActivity {
    private ImageView  imageQR;

    private TextView  tv_version;

    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.aboutus_activity;
    }

    @Override
    public void initView() {
        context=this;
        tv_version=findViewById(R.id.tv_versioncode);
        imageQR=findViewById(R.id.imageQR);
    }

    @Override
    public void initData() {
        String versionName = SignUtils.getVersionName(this);
        tv_version.setText("版本号："+versionName);

        // Uses the context saved in initView, so initData must run after it.
        com.bumptech.glide.Glide.with(context).asBitmap().load("https://next.newsapp.example/r/qr.png").into(imageQR);
    }
}
