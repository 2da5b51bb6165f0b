/*
 * Shows a list of image sources, each in a zoomable PhotoView. onCreateViewHolder builds a holder
 * from the image_preview_item layout, and onBindView loads the string item at that position into
 * it through Glide as a bitmap.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.zaldavia.base.BaseAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppAdapter;

public class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.image_preview_item);
            // The cast requires the root view of image_preview_item to be a PhotoView; any other
            // root type throws ClassCastException when the holder is created.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            Glide.with(getContext()).asBitmap().load(getItem(position)).into(mPhotoView);
        }
    }
}
