/*
 * Shows picked images in a grid and appends an add cell while fewer than selectMax are picked. The
 * item count and view type both compare the position with the list size, so the cell just past the
 * last image is the add cell. Binding picks each image's file, wires a delete mark that removes
 * the image from the shared list and redraws, and sends taps on the add cell or on an image to
 * their listeners.
 */
package com.zaldavia.lyt.PictureSelector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaldavia.lyt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the picked images, followed by an add cell while fewer than selectMax are picked. A
 * cell's delete mark removes that image from the list; a tap on an image goes to the item
 * listener, a tap on the add cell to the add listener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** The list is kept as given, so the caller's later changes show after a notify. */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Adds one cell for the add button only while below the limit: with 3 images and selectMax
        // 9 the grid has 4 cells; with 9 images it has exactly 9 and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last image is the add cell; when the list is full that
        // position is never asked for, so every cell is a picture.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // A recycled holder may have held a picture before, so the add cell resets its image,
            // click handler and delete mark each time.
            holder.mImg.setImageResource(R.drawable.addimg_1x);
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.mDel.setVisibility(View.INVISIBLE);
            return;
        }
        LocalMedia media = list.get(position);
        // Prefers the compressed file, then the cropped file, and only then the original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        Glide.with(holder.itemView.getContext()).load(new File(path)).centerCrop().into(holder.mImg);
        holder.mDel.setVisibility(View.VISIBLE);
        holder.mDel.setOnClickListener(v -> {
            // Reads the position at tap time, because earlier deletions shift the cells after the
            // holder was bound; the check skips a holder that is detached or past the shortened
            // list.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION && index < list.size()) {
                list.remove(index);
                // Redraws the whole grid, so the item count is recomputed and the add cell comes
                // back once the list drops below selectMax.
                notifyDataSetChanged();
            }
        });
        holder.mImg.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                // The position is read when the tap happens, for the same reason as the delete
                // mark.
                mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mImg;
        final TextView mDel;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mDel = view.findViewById(R.id.tv_del);
        }
    }
}
