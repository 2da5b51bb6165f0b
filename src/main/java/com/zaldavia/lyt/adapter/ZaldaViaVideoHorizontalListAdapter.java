/*
 * Shows NewsRow videos as thumbnail-and-title cells and opens VideoShowActivity when one is
 * tapped. A null list is replaced by an empty ArrayList both in the constructor and in setData,
 * which also redraws every cell. A tap passes the whole list through AppApplication.cacheObject
 * under "dataKey", together with the tapped position.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.VideoShowActivity;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.AppApplication;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class ZaldaViaVideoHorizontalListAdapter extends RecyclerView.Adapter<ZaldaViaVideoHorizontalListAdapter.VideoHolder> {
    /**
     * Built once and shared by all binds; autoClone makes any later change to these options act on
     * a copy, so the shared rounded-corner settings stay as set.
     */
    private final com.bumptech.glide.request.RequestOptions roundedCorners10Options=com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(10)).autoClone();
    private List<NewsRow> newsList =new ArrayList<>();
    private final Context mContext;
    public ZaldaViaVideoHorizontalListAdapter(List<NewsRow> list,Context context){
        newsList =null==list?new ArrayList<>(): list;
        mContext=context;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type.
        return 1003;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
    public void setData(List<NewsRow> list){
        newsList=null==list?new ArrayList<>(): list;
        // Redraws every cell, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        NewsRow item= newsList.get(position);
        com.bumptech.glide.Glide.with(mContext)
                .load(item.getThumb())
                .apply(roundedCorners10Options)
                .into(holder.videoImage);
        holder.videoName.setText(item.getTitle());
        holder.videoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoShowActivity.class);
                // The whole list is cached rather than only the tapped row, and the position tells
                // the activity which entry to start from.
                intent.putExtra("dataKey", AppApplication.cacheObject(newsList));
                // position is the one captured at bind time, so it refers to the list as it was
                // when the cell was bound.
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newslist_item_horizontal_yivideo_item, parent, false);
        return new VideoHolder(view);
    }

    public class VideoHolder extends RecyclerView.ViewHolder{
        ImageView videoImage;
        TextView videoName;
        LinearLayout videoItem;
        public VideoHolder(View itemView) {
            super(itemView);
            videoImage = (ImageView) itemView.findViewById(R.id.bigimg);
            videoName = (TextView) itemView.findViewById(R.id.title);
            videoItem= (LinearLayout) itemView.findViewById(R.id.layout_news_item);
        }
    }
}
