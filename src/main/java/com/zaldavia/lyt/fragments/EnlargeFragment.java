package com.zaldavia.lyt.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.widget.ZoomableImageView;

/**
 * One page of the picture viewers (TujiActivity, ImageShow): the image of the "url" argument,
 * zoomable; the view is tagged with its URL so the viewer can find it.
 */
public class EnlargeFragment extends Fragment {

    public static EnlargeFragment newInstance(String url) {
        EnlargeFragment fragment = new EnlargeFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = getArguments() == null ? null : getArguments().getString("url");
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(Color.BLACK);
        ZoomableImageView image = new ZoomableImageView(requireContext());
        image.setTag(url);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(url).into(image);
        return root;
    }
}
