package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.view.View;

import com.zaldavia.lyt.activitys.FatieActivity;

/**
 * The post button of F_Tuji: a new thread in the picture forum (fid 146).
 */
public class PostClickListener implements View.OnClickListener {

    private final F_Tuji fragment;

    public PostClickListener(F_Tuji fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), FatieActivity.class);
        intent.putExtra("fid", "146");
        fragment.startActivity(intent);
    }
}
