/*
 * start() drops empty URLs, shifts the tapped index onto the filtered list and passes both as
 * intent extras. initView binds the ViewPager2 to ImagePreviewAdapter and updates the one-based
 * "n/total" indicator on every page change. initData then fills the adapter from the extras and
 * jumps to the index. A launch with a missing or empty list finishes at once.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.ImagePreviewAdapter;
import com.zaldavia.lyt.app.AppActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a post's pictures, opened at the tapped one; each page can be zoomed
 * (PhotoView). Empty entries of the list are left out, and the index counts only the others.
 */
public class ImagePreviewActivity extends AppActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    private ViewPager2 mViewPager;
    private TextView mIndicatorView;
    private ImagePreviewAdapter mAdapter;

    public static void start(Context context, List<String> urls, int index) {
        ArrayList<String> images = new ArrayList<>();
        // start counts down once for each empty entry before the tapped index. For example, urls
        // [a, "", b, c] with index 3 gives -1 + 3 = 2, which is c in [a, b, c].
        int start = 0;
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                if (!TextUtils.isEmpty(urls.get(i))) {
                    images.add(urls.get(i));
                } else if (i < index) {
                    start--;
                }
            }
        }
        start += index;
        // With no non-empty URL, no screen is opened.
        if (images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, images);
        // The index is clamped into range, so an index past the end still opens a real page. For
        // example, index 5 with 3 pictures opens page 2.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, Math.max(0, Math.min(start, images.size() - 1)));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
        mAdapter = new ImagePreviewAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setText((position + 1) + "/" + mAdapter.getItemCount());
            }
        });
        setOnClickListener(R.id.tv_image_preview_close);
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        for (String url : images) {
            mAdapter.addItem(url);
        }
        int index = getInt(INTENT_KEY_IN_IMAGE_INDEX);
        // Passing false jumps straight to the tapped page without animating through the pages
        // before it.
        mViewPager.setCurrentItem(index, false);
        mIndicatorView.setText((index + 1) + "/" + images.size());
    }

    @Override
    public void onClick(android.view.View view) {
        if (view.getId() == R.id.tv_image_preview_close) {
            finish();
        }
    }
}
