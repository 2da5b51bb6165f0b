/*
 * Backs a horizontal row of thumbnail cards, each of which opens its link with its title through
 * UrlRouter. setData copies the rows into an internal list and uses the config to work out a
 * forced image size. onBindViewHolder applies that size to every thumbnail. Both constructors go
 * through setData; the two-argument one passes no config, so thumbnails keep their layout size.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.news.NewsConfig;
import com.zaldavia.lyt.http.entity.news.RowsItem;
import com.zaldavia.lyt.other.UrlRouter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import utils.DensityUtils;

public class H_SCROLLAdapter extends RecyclerView.Adapter<H_SCROLLAdapter.VideoHolder> {

    /**
     * The adapter's own list of the rows; setData clears and refills it rather than keeping the
     * caller's list.
     */
    private final ArrayList<RowsItem> rowsList = new ArrayList<>();
    private final Context mContext;
    private int picForceWidthPercent = 0;
    private int picForceHeightPercent = 0;
    /**
     * Pixel sizes worked out in setData; 0 means no forced size.
     */
    private int forcedWidthPx = 0;
    private int forcedHeightPx = 0;
    private final com.bumptech.glide.request.RequestOptions roundedCorners10Options =
            com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(10)).autoClone();

    public H_SCROLLAdapter(List<RowsItem> list, Context context){
        mContext = context;
        setData(list, null);
    }
    @Override
    public int getItemCount() {
        return rowsList.size();
    }

    public void setData(List<RowsItem> items, NewsConfig config) {
        rowsList.clear();
        if (items != null) {
            rowsList.addAll(items);
        }
        // A missing config gives 0 percentages, which means no forced size.
        picForceWidthPercent = config != null ? config.getPic_force_width() : 0;
        picForceHeightPercent = config != null ? config.getPic_force_height() : 0;
        // Both percentages must be non-zero. Each is taken of the screen width, so the height also
        // scales with the width: on a 1080 px screen, 40 and 30 give 432 and 324 before
        // DensityUtils.adaptSize is applied.
        if (picForceWidthPercent != 0 && picForceHeightPercent != 0) {
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            float widthRatio = picForceWidthPercent / 100f;
            float heightRatio = picForceHeightPercent / 100f;
            forcedWidthPx = (int) DensityUtils.adaptSize(mContext, screenWidth * widthRatio);
            forcedHeightPx = (int) DensityUtils.adaptSize(mContext, screenWidth * heightRatio);
        } else {
            // Resetting to 0 matters when a later setData drops the config; without it, the old
            // size would still be applied on bind.
            forcedWidthPx = 0;
            forcedHeightPx = 0;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull H_SCROLLAdapter.VideoHolder holder, int position) {
        RowsItem row = rowsList.get(position);
        if (forcedWidthPx != 0 && forcedHeightPx != 0) {
            ViewGroup.LayoutParams params = holder.videoImage.getLayoutParams();
            // New params are set only when they are missing or different, which avoids a new
            // layout request on every bind of a recycled holder.
            if (params == null || params.width != forcedWidthPx || params.height != forcedHeightPx) {
                holder.videoImage.setLayoutParams(
                        new LinearLayout.LayoutParams(forcedWidthPx, forcedHeightPx));
            }
        }
        Glide.with(mContext)
                .load(row.getThumb())
                .apply(roundedCorners10Options)
                .into(holder.videoImage);
        holder.videoName.setText(row.getTitle());
        holder.videoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the row's link, titled with the row's title.
                UrlRouter.create(mContext)
                        .setTitle(row.getTitle())
                        .setUrl(row.getLink())
                        .start();

            }
        });

    }

    @NonNull
    @Override
    public H_SCROLLAdapter.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_horizontal_yivideo_item,parent,false);
        return new VideoHolder(view);
    }
    @Override
    public int getItemViewType(int position) {
        // One fixed view type for all cards.
        return 1002;
    }
    public class VideoHolder extends RecyclerView.ViewHolder{
        ImageView videoImage;
        TextView videoName;
        LinearLayout videoItem;
        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(R.id.bigimg);
            videoName = itemView.findViewById(R.id.title);
            videoItem = itemView.findViewById(R.id.layout_news_item);
        }
    }

    /**
     * Same as the two-argument constructor but with a config, so the forced size is worked out
     * from the start.
     */
    public H_SCROLLAdapter(List<RowsItem> list, Context context, NewsConfig config) {
        mContext = context;
        setData(list, config);
    }
}
