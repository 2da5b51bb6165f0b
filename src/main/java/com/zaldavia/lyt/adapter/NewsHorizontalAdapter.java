/*
 * Shows a horizontal strip of news rows, each a thumbnail with rounded corners and a title, and
 * opens a tapped row through UrlRouter together with a model string. The list and model are set in
 * the constructor or replaced together by setData, which turns null into an empty list and an
 * empty string and refreshes everything.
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

public class NewsHorizontalAdapter extends RecyclerView.Adapter<NewsHorizontalAdapter.ViewHolder> {
    private List<NewsRow> mBookList = new ArrayList<>();
    private final Context mContext;
    private String model;

    public NewsHorizontalAdapter(List<NewsRow> bookList, Context context, String str) {
        mBookList = bookList == null ? new ArrayList<>() : bookList;
        this.mContext = context;
        this.model = str;
    }

    @Override
    public int getItemCount() {
        // The list is never null here because both the constructor and setData replace null with
        // an empty list.
        return mBookList.size();
    }

    public void setData(List<NewsRow> list, String str) {
        mBookList = list == null ? new ArrayList<>() : list;
        this.model = str == null ? "" : str;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NewsRow news = mBookList.get(position);
        Glide.with(mContext).load(news.getThumb()).apply(roundedCorners10Options).into(holder.bookImage);
        holder.bookName.setText(news.getTitle());
        holder.bookItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model field is read at click time, so a later setData call changes the model
                // used by rows that are already bound.
                UrlRouter.with(mContext).news(news).model(model).open();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_horizontal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 1004;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookName;
        LinearLayout bookItem;


        public ViewHolder(View itemView) {
            super(itemView);
            bookImage = itemView.findViewById(R.id.bigimg);
            bookName = itemView.findViewById(R.id.title);
            bookItem = itemView.findViewById(R.id.layout_news_item);
        }
    }

    /**
     * One options object is built per adapter and reused for every bind; RoundedCorners takes its
     * radius in pixels, and autoClone makes any later change to these options work on a copy
     * rather than on the shared instance.
     */
    private final com.bumptech.glide.request.RequestOptions roundedCorners10Options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(10)).autoClone();
}
