/*
 * Shows a list of special-topic news rows in a single image-and-text layout, sized from AppInfo.
 * Binding fills the rounded thumbnail, title, formatted input time, read count and corner label,
 * and titles of rows whose id is in AppApplication.channelList get the v4_news_desc color. A tap
 * records the row id through ChannelLoader, reloads that list, recolors the title at once and
 * opens the row's url through UrlRouter. The click handler picks its row from the curIndex field,
 * which onBindViewHolder sets just before creating it.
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

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.special.SpecialResponse.RowsBean;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;

import config.ChannelLoader;
import config.ApiConstants.AppInfo;
import utils.DensityUtils;

import java.util.List;

public class SpecialNewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int IMAGE_TEXT = 1;

    private final Context context;
    private List<RowsBean> rows;
    private final int catId;


    public SpecialNewsListAdapter(Context context, List<RowsBean> rows, int catId) {
        this.context = context;
        this.rows = rows;
        this.catId = catId;
    }


    /**
     * Prepends one zero per pass until the string reaches strLength, e.g. "7" with 2 becomes "07";
     * strings that are already that long or longer come back unchanged.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }

        return str;
    }

    /**
     * Returns v4_news_desc when the row's real id, as a string, is in the shared list of read ids,
     * and black otherwise or for a null row.
     */
    public int GetColor(RowsBean newsListItem) {
        int color = ContextCompat.getColor(context, R.color.black);
        if (newsListItem == null) {
            return color;
        } else if (AppApplication.channelList.contains(String.valueOf(newsListItem.getReal_id()))) {
            return ContextCompat.getColor(context, R.color.v4_news_desc);
        }
        return color;
    }

    /**
     * A value with a colon is cut to its first two parts, each padded to two digits, so "9:5:00"
     * becomes "09:05"; fewer than two parts gives an empty string. A value without a colon is
     * returned as is, unless it contains 1900-1-1, which also gives an empty string.
     */
    public String GetInputTime(RowsBean newslist) {
        if (newslist.getInputtime() == null) {
            return "";
        } else if (newslist.getInputtime().contains(":")) {
            String[] arr = newslist.getInputtime().split(":");
            if (arr.length >= 2) {
                String h = arr[0];
                String m = arr[1];
                h = addZeroForNum(h, 2);
                m = addZeroForNum(m, 2);
                return h + ":" + m;
            }
            return "";
        } else {
            String itime = newslist.getInputtime();
            if (itime.contains("1900-1-1")) {
                return "";
            }

            return itime;
        }
    }

    /**
     * Written by onBindViewHolder for each bound position and read once, at construction, by each
     * new NewsItemClickListener.
     */
    private int curIndex = 0;

    public class NewsItemClickListener implements View.OnClickListener {

        /**
         * The row is fixed when the listener is created, so it must be built right after curIndex
         * is set for the bound position; later changes to curIndex do not affect it.
         */
        public RowsBean row = rows.get(curIndex);

        @Override
        public void onClick(View view) {
            if (row != null) {
                ChannelLoader.saveReadId(context, String.valueOf(row.getReal_id()));
                // Reloading after saving keeps the shared read-id list, which GetColor checks on
                // later binds, in step with what was stored.
                AppApplication.channelList = ChannelLoader.loadReadIds(context);
            }
            // The title is recolored directly because the list is not refreshed here; without this
            // the row would keep its old color until it is bound again.
            TextView titleView = view.findViewById(R.id.title);
            if (titleView != null && row != null) {
                titleView.setTextColor(context.getResources().getColor(R.color.v4_news_desc));
            }

            if (row != null) {
                AppApplication.setShareCardImage(row.getThumb(), row.getInputtime());
                UrlRouter.with(context)
                        .url(row.getUrl())
                        .model("news")
                        .open();
            }
        }
    }


    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        RowsBean rowsBean = rows.get(position);
        // This must be set before the NewsItemClickListener below is created, since that listener
        // takes its row from this index.
        curIndex = position;
        if (holder instanceof ImageTextHolder) {
            ImageTextHolder imageHolder = (ImageTextHolder) holder;
            ImageView img = imageHolder.img_news;
            int width = (int) DensityUtils.dp2px(context, AppInfo.imageWidth);
            int height = (int) DensityUtils.dp2px(context, AppInfo.imageHeight);

            // The image and the text column share the same pixel height, converted from AppInfo dp
            // sizes; the LinearLayout params expect both views to sit in a LinearLayout.
            img.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            int textwidth = (int) DensityUtils.dp2px(context, AppInfo.textWidth);
            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(textwidth, height);
            imageHolder.layoutContent.setLayoutParams(txtParams);

            // When the row is null, nothing on the holder is updated, including the title, time
            // and click handler. A null thumb only clears the image.
            if (rowsBean != null) {
                if (rowsBean.getThumb() != null) {
                Glide.with(context).asBitmap().load(rowsBean.getThumb()).into(new com.bumptech.glide.request.target.BitmapImageViewTarget(img) {
                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10f);
                        img.setImageDrawable(circularBitmapDrawable);
                    }
                });
                } else {
                    // Clearing cancels any earlier load on this recycled view, so it does not
                    // later show another row's thumbnail.
                    Glide.with(context).clear(img);
                }
                imageHolder.tv_title.setText(rowsBean.getTitle());
                imageHolder.tv_title.setTextColor(GetColor(rowsBean));
                imageHolder.processtime.setText(GetInputTime(rowsBean));

                // A read count of zero shows nothing instead of 0.
                if (rowsBean.getReadnum() == 0) {
                    imageHolder.tv_list_item_pl.setText("");
                } else {
                    imageHolder.tv_list_item_pl.setText(String.valueOf(rowsBean.getReadnum()));
                }

                imageHolder.tv_list_columnname.setText("");

                imageHolder.newsitemLayout.setOnClickListener(new NewsItemClickListener());

                if (TextUtils.isEmpty(rowsBean.getCorner())) {
                    imageHolder.tv_dingyue.setVisibility(View.GONE);
                } else {
                    imageHolder.tv_dingyue.setVisibility(View.VISIBLE);
                    imageHolder.tv_dingyue.setText(rowsBean.getCorner());
                }
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_imagetext, parent, false);
        return new ImageTextHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return IMAGE_TEXT;
    }

    public class ImageTextHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView processtime;
        TextView tv_list_columnname;
        ImageView img_news;
        TextView tv_list_item_pl;
        LinearLayout newsitemLayout;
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
            layoutContent = itemView.findViewById(R.id.layoutContent);
        }
    }
}
