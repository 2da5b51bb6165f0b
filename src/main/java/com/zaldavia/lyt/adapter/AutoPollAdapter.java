/*
 * Feeds an endlessly scrolling strip of news cards. For a non-empty list it reports
 * Integer.MAX_VALUE items and binds each position to a row by wrapping around the list. Each card
 * loads its thumbnail with rounded corners and, when tapped, routes the row with the current model
 * through UrlRouter. setData swaps the rows and model and redraws every card.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.UrlRouter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {
    private List<NewsRow> mBookList = new ArrayList<>();
    private String model;
    private final Context mContext;
    /**
     * Built once and auto-cloned, so every bind can apply the same options without a request
     * changing them.
     */
    private final com.bumptech.glide.request.RequestOptions roundedCorners10Options =
            com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(10)).autoClone();

    public AutoPollAdapter(List<NewsRow> bookList, Context context, String model) {
        mBookList = bookList == null ? new ArrayList<>() : bookList;
        mContext = context;
        this.model = model;
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0 items, which also keeps the modulo in onBindViewHolder from
        // dividing by zero.
        if (mBookList == null || mBookList.isEmpty()) {
            return 0;
        }
        // Reporting the largest int makes the strip appear endless; onBindViewHolder maps
        // positions back to real rows.
        return Integer.MAX_VALUE;
    }

    public void setData(List<NewsRow> list, String newsModel) {
        // Null inputs become an empty list and an empty model, so the count and bind checks see an
        // empty list instead of null.
        mBookList = list == null ? new ArrayList<>() : list;
        model = newsModel == null ? "" : newsModel;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mBookList == null || mBookList.isEmpty()) {
            return;
        }
        // Position wraps around the list: with 3 rows, position 7 shows row 7 % 3 = 1, the second
        // row.
        NewsRow row = mBookList.get(position % mBookList.size());
        Glide.with(mContext)
                .load(row.getThumb())
                .apply(roundedCorners10Options)
                .into(holder.itemImage);

        holder.itemName.setText(row.getTitle());

        // The listener captures this row and the model held at bind time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.create(mContext)
                        .setRow(row)
                        .setModel(model)
                        .start();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.newslist_item_horizontal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type, so all cards share a single holder pool.
        return 1005;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView itemName;
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            itemImage = view.findViewById(R.id.bigimg);
            itemName = view.findViewById(R.id.title);
            itemLayout = view.findViewById(R.id.layout_news_item);
        }

    }
}
