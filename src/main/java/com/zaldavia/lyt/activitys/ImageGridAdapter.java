/*
 * The grid is backed directly by the static list ImageSelection.selectedImages, which other code
 * fills and ImageGridItemClickListener trims. The adapter keeps no copy of its own, so refresh()
 * must be called after any change to that list. Chosen files are drawn as centre-cropped Glide
 * thumbnails, and the trailing cell shows the add icon.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.ssp.ImageSelection;

import java.io.File;

/** The chosen pictures of a forum compose screen, and an add cell while fewer than 6 are chosen. */
public class ImageGridAdapter extends BaseAdapter {
    final Context context;

    /**
     * host is not kept; only context is used, for inflating cells and for Glide.
     */
    public ImageGridAdapter(android.app.Activity host, Context context) {
        this.context = context;
    }

    /** Shows the current choice (after the camera or the album). */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = ImageSelection.selectedImages.size();
        // One extra cell is reserved for the add button while fewer than MAX pictures are chosen.
        // For example, 3 chosen gives 4 cells, and MAX chosen gives MAX cells with no add cell.
        return count < ImageSelection.MAX ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so it returns null.
        return position < ImageSelection.selectedImages.size() ? ImageSelection.selectedImages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.forum_grid_image_item, parent, false));
        if (position < ImageSelection.selectedImages.size()) {
            Glide.with(context).load(new File(ImageSelection.selectedImages.get(position))).centerCrop().into(cell);
        } else {
            // Clearing Glide first on a recycled cell stops an earlier picture load from drawing
            // over the add icon.
            Glide.with(context).clear(cell);
            cell.setImageResource(R.drawable.forum_ic_add);
        }
        return cell;
    }
}
