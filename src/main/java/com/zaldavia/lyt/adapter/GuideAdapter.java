/*
 * Supplies the three guide pages; each is a full image taken from a drawable, in the order the
 * drawables are added.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zaldavia.base.BaseAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppAdapter;

public class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);
        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.guide_item);
            // The layout's root view is cast to ImageView, so guide_item must have an ImageView at
            // its root.
            mImageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Each item is a drawable resource id and is set directly on the image.
            mImageView.setImageResource(getItem(position));
        }
    }
}
