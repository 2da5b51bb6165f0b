/*
 * RecyclerView adapter for BannerLayout that builds each item in code: a BannerItem frame with a
 * cropped picture and a single-line title pinned to its bottom. Binding loads the address with
 * Glide, sets the title by index and attaches a click that reports the position to the listener.
 * The lists are kept as given, not copied, so the adapter reads whatever the caller's lists hold
 * at bind time.
 */
package com.zaldavia.lyt.myview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.widget.BannerLayout;

import java.util.List;

/**
 * Banner items for {@link BannerLayout}: a picture from an address with its title over the
 * bottom edge. Items are 85% of the banner's width.
 */
public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.BannerHolder> {

    private final Context context;
    private final List<String> urls;
    private final List<String> titles;
    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<String> urls, List<String> titles) {
        this.context = context;
        this.urls = urls;
        this.titles = titles;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        this.onBannerItemClickListener = listener;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout item = new BannerItem(context);
        // Full-size params; BannerItem narrows the width when it is measured.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setSingleLine(true);
        // 6 dp in pixels, truncated: at density 2.75 this gives 16.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        item.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return new BannerHolder(item, image, title);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        Glide.with(context).load(urls.get(position)).into(holder.image);
        // Titles may be null or fewer than the pictures; any missing title shows as empty.
        holder.title.setText(titles != null && position < titles.size() ? titles.get(position) : "");
        // Final copy for the click handler, so the listener receives the position this view was
        // bound to.
        final int index = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no items.
        return urls == null ? 0 : urls.size();
    }

    /** Takes 85% of the width it is given, so the neighbouring items show at the sides. */
    static class BannerItem extends FrameLayout {

        BannerItem(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A width of 1080 px gives an exact 918 px item, leaving room for the neighbouring
            // items; the height spec passes through unchanged.
            int width = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * 0.85f);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    static class BannerHolder extends RecyclerView.ViewHolder {

        /**
         * Kept in the holder so binding doesn't have to look the views up again.
         */
        final ImageView image;
        final TextView title;

        BannerHolder(View itemView, ImageView image, TextView title) {
            super(itemView);
            this.image = image;
            this.title = title;
        }
    }
}
