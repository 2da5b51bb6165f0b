/*
 * Shows VideoBean items as cells and opens TestDetailActivity when one is tapped. The adapter
 * reads from the caller's list. Each bind loads the cover with Glide and fills the texts from the
 * bean. A tap passes a copy of the whole list and the tapped position in the extras "data" and
 * "position".
 */
package com.zaldavia.lyt.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.video.ui.activity.TestDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of short videos: cover, text, author and like count. A tap opens the player page on the
 * tapped video, with the whole list to swipe through.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private final Context context;
    private final List<VideoBean> beans;

    public VideoAdapter(Context context, List<VideoBean> beans) {
        this.context = context;
        // The caller's list is kept, so its later additions show after notifyDataSetChanged.
        this.beans = beans == null ? new ArrayList<VideoBean>() : beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the cell to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoBean bean = beans.get(position);
        // Glide loads into the recycled ImageView and replaces whatever request that view still
        // had from its previous item.
        Glide.with(context).load(bean.getThumb()).into(holder.thumb);
        holder.content.setText(bean.getContent());
        holder.uname.setText(bean.getUname());
        // The count is made into text first, because setText given an int looks the number up as a
        // string resource id.
        holder.zan.setText(String.valueOf(bean.getNum_zan()));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, TestDetailActivity.class);
            Bundle bundle = new Bundle();
            // A new ArrayList is put in the bundle because putSerializable needs a Serializable,
            // and the caller's List type may not be one.
            bundle.putSerializable("data", new ArrayList<>(beans));
            // The position is read when the tap happens, not captured at bind time, so it stays
            // correct after items above it move.
            bundle.putInt("position", holder.getAdapterPosition());
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView content;
        TextView uname;
        TextView zan;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_thumb);
            content = itemView.findViewById(R.id.video_content);
            uname = itemView.findViewById(R.id.video_uname);
            zan = itemView.findViewById(R.id.video_zan);
        }
    }
}
