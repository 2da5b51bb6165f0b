/*
 * Binds a list of LangyahaoItem entries into a RecyclerView using one image-and-text row layout.
 * Each bind sizes the thumbnail and content area from dp constants and loads the thumbnail with
 * rounded corners. It then sets the title, colored by whether the item's real id is in
 * AppApplication.channelList, along with a normalized time, the read count and an optional corner
 * label. A row click copies the item into a NewsRow and routes it to the "news" module through
 * UrlRouter. The click listener finds its item through the curIndex field, which onBindViewHolder
 * sets just before it creates the listener, so those two steps must stay in that order.
 */
package com.zaldavia.lyt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.LangyahaoItem;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;

import utils.DensityUtils;
import config.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class LangyahaoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    public static final int IMAGE_TEXT = 1;

    private ArrayList<LangyahaoItem> newslist = new ArrayList<>();

    /**
     * Position of the most recent bind, read only by the NewsItemClickListener constructor to pick
     * the item it will open.
     */
    private int curIndex=0;

    public LangyahaoItemAdapter(Context context, List<LangyahaoItem> list) {
        // The caller's list is kept, not copied, so it must be an ArrayList or this cast throws
        // ClassCastException; later changes to it show up after a notify call.
        newslist=(ArrayList<LangyahaoItem>) list;
        this.context = context;
    }

    // Left-pads the string with zeros up to the given length
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        // Adds one zero per pass until the length is reached, so "5" with length 2 becomes "05"; a
        // string already that long or longer comes back unchanged.
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);
                str = sb.toString();
                strLen = str.length();
            }
        }

        return str;
    }

    // Items whose real id is in AppApplication.channelList get the dimmed color
    public int GetColor(LangyahaoItem item){
        // Black is the default and is also returned for a null item.
        int color = ContextCompat.getColor(context, R.color.black);
        if(item==null){
            return color;
        }
        if(AppApplication.channelList.contains(item.getReal_id())){
            color = ContextCompat.getColor(context, R.color.v4_news_desc);
        }
        return color;
    }

    /**
     * A value with a colon keeps only the first two fields and pads each to two digits, so
     * "9:5:30" gives "09:05". "12:" splits to a single field and gives "". Other values are
     * returned as they are, except those containing "1900-1-1", which become "". A null time gives
     * "". The item itself must be non-null.
     */
    public String GetInputTime(LangyahaoItem item){
        String inputtime = "";
        if(item.getInputtime()!=null){
            if(item.getInputtime().contains(":")){
                String[] strs = item.getInputtime().split(":");
                if(strs==null || strs.length<2){
                    return inputtime;
                }
                String hour = strs[0];
                String minute = strs[1];
                hour = addZeroForNum(hour,2);
                minute = addZeroForNum(minute,2);
                inputtime = hour+":"+minute;
            }else{
                inputtime = item.getInputtime();
                if(inputtime.contains("1900-1-1")){
                    inputtime = "";
                }
            }
        }
        return inputtime;
    }

    @Override
    public int getItemCount() {
        return newslist.size();
    }
    @Override
    public int getItemViewType(int position) {
        return IMAGE_TEXT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Must run before the listener is created further down, because that constructor reads
        // curIndex to capture this position's item.
        curIndex = position;
        if (holder instanceof LangyahaoItemAdapter.ImageTextHolder) {
            LangyahaoItemAdapter.ImageTextHolder mHolder = (LangyahaoItemAdapter.ImageTextHolder) holder;
            final ImageView newsImage = mHolder.img_news;
            // Image and content area are given fixed pixel sizes from the shared dp constants on
            // every bind, so all rows share the imageHeight height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.imageWidth), (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.imageHeight));
            newsImage.setLayoutParams(lp);

            LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams((int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.contentWidth), (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.imageHeight));
            mHolder.layoutContent.setLayoutParams(clp);
            LangyahaoItem item = newslist.get(position);
            // Null items skip all binding, so the recycled holder keeps its previous text and
            // listener.
            if (item != null) {
                // When there is a thumbnail, a custom target first lets Glide set the bitmap and
                // then swaps in a rounded copy. When there is none, clearing the view stops a
                // recycled holder from showing the previous row's image.
                if (item.getThumb() != null) {
                com.bumptech.glide.Glide.with(context)
                        .asBitmap()
                        .load(item.getThumb())
                        .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(newsImage) {
                            @Override
                            public void setResource(Bitmap bitmap) {
                                super.setResource(bitmap);
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources() ,bitmap);
                                // The corner radius is in pixels, not dp.
                                roundedBitmapDrawable.setCornerRadius(10.0f);
                                newsImage.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
                } else {
                    com.bumptech.glide.Glide.with(context).clear(newsImage);
                }
                mHolder.tv_title.setText(item.getTitle());
                mHolder.tv_title.setTextColor(GetColor(item));
                mHolder.processtime.setText(GetInputTime(item));

                // A missing read count shows empty text, so a recycled row does not keep the old
                // count.
                if(item.getReadnum()==null){
                    mHolder.tv_list_item_pl.setText("");
                }else{
                    mHolder.tv_list_item_pl.setText(String.valueOf(item.getReadnum()));
                }
                // The column name is always blanked in this list.
                mHolder.tv_list_columnname.setText("");
                // A new listener per bind; its constructor captures newslist.get(curIndex), which
                // is this position because curIndex was set above.
                mHolder.newsitemLayout.setOnClickListener(new LangyahaoItemAdapter.NewsItemClickListener());

                // The corner label is hidden when null or empty and shown with its text otherwise.
                if(TextUtils.isEmpty(item.getCorner())){
                    mHolder.tv_dingyue.setVisibility(View.GONE);
                }else{
                    mHolder.tv_dingyue.setVisibility(View.VISIBLE);
                    mHolder.tv_dingyue.setText(item.getCorner());
                }

            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
            // Every view type inflates the same image-text layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_imagetext, parent, false);
            holder = new LangyahaoItemAdapter.ImageTextHolder(view);
        return holder;
    }

    /**
     * Caches the row's child views once so binds avoid repeated findViewById lookups.
     */
    public class ImageTextHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView processtime;
        TextView tv_list_columnname;
        TextView tv_list_item_pl;
        LinearLayout newsitemLayout;
        ImageView img_news;
        TextView tv_dingyue;
        LinearLayout layoutContent;

        public ImageTextHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_columnname = itemView.findViewById(R.id.new_list_columnname);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.layout_news_item);
            img_news = itemView.findViewById(R.id.newsimg);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
            layoutContent=itemView.findViewById(R.id.layoutContent);

        }
    }

    // Captures the item at curIndex when the listener is created
    public class NewsItemClickListener implements View.OnClickListener {
        public LangyahaoItem item = null;
        public NewsItemClickListener(){
            // The item object is captured at bind time; if the list is changed without a rebind, a
            // click still opens the old item.
            item = newslist.get(curIndex);
        }
        @Override
        public void onClick(View v) {
            // Only id, url, title, showtype and opentype are copied into the NewsRow handed to the
            // router.
            if (item != null) {
                NewsRow row = new NewsRow();
                row.setId(item.getId());
                row.setUrl(item.getUrl());
                row.setTitle(item.getTitle());
                row.setShowtype(item.getShowtype());
                row.setOpentype(item.getOpentype());
                UrlRouter.with(context).module("news").param(row).start();
            }
        }
    }

}
