/*
 * Shows one intro image chosen by the "picture" argument. newInstance stores that argument,
 * initView finds the ImageView and captures the host activity as the Glide context, and initData
 * reads the argument back to pick the drawable.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;

public class AppUseModeFragment extends TitleBarFragment<AppActivity> {

    private ImageView mAppUseModeImageView;

    private Context mContext;

    /**
     * 实例化 Fragment
     *
     * @param picture 图片
     */
    public static AppUseModeFragment newInstance(String picture) {
       // The value travels in the arguments Bundle under the "picture" key, and initData reads it
       // back under the same key.
       AppUseModeFragment fragment = new AppUseModeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("picture", picture);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.appusemode_fragment;
    }

    @Override
    public void initView() {

        mAppUseModeImageView = findViewById(R.id.image_appusemode_intro);
        mContext=getActivity();
    }

    @Override
    public void initData() {
        // Only the exact string "card" selects the first drawable; any other value loads the
        // second. Glide uses mContext, which is set in initView, so initView has to run before
        // this.
        if (getString("picture").equals("card")) {
            //新闻卡片加载
            Glide.with(mContext).asBitmap().load(R.drawable.langyanews1).into(mAppUseModeImageView);
        } else {
            Glide.with(mContext).asBitmap().load(R.drawable.langyanews2).into(mAppUseModeImageView);
        }
    }
}
