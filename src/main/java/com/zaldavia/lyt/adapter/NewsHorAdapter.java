/*
 * Feeds a horizontal RecyclerView of news cards, each with a rounded thumbnail and a title from a
 * News_Entity.news. onCreateViewHolder inflates the card and finds its views once.
 * onBindViewHolder then loads the thumbnail with Glide, sets the title and attaches a click
 * handler. Every tap goes to AppApplication.CustomProtocol with the item's url.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;

import java.util.List;

/**
 * 横向新闻列表adapter
 */
public class NewsHorAdapter extends RecyclerView.Adapter<NewsHorAdapter.ViewHolder> {

    /**
     * Holds the caller's list reference, so getItemCount and binding reflect later changes once
     * the adapter is notified.
     */
    private List<News_Entity.news> mBookList;
    private Context mContext;

    /**
     * 内部类
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookName;
        LinearLayout bookItem;

        public ViewHolder(View view) {
            super(view);
            bookImage = (ImageView) view.findViewById(R.id.bigimg);
            bookName = (TextView) view.findViewById(R.id.title);
            bookItem = (LinearLayout) view.findViewById(R.id.news_item_click);
        }
    }

    public NewsHorAdapter(List<News_Entity.news> bookList, Context context) {
        this.mBookList = bookList;
        this.mContext = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while the parent still
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.newslist_item_horizontal_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //获取的值
        final News_Entity.news news1 = mBookList.get(position);

        // The thumbnail is loaded as a Bitmap so the target can wrap it. super.setResource first
        // shows the plain bitmap, and it is then replaced by a RoundedBitmapDrawable with a
        // 10-pixel corner radius.
        Glide.with(mContext).asBitmap().load(news1.getThumb()).into(new BitmapImageViewTarget(holder.bookImage) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(10);
                holder.bookImage.setImageDrawable(circularBitmapDrawable);
            }
        });
        // The title is set on every bind because holders are recycled between positions.
        holder.bookName.setText(news1.getTitle());

        //item点击事件
        holder.bookItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For opentype "5" the entity is withheld (null), so CustomProtocol works from the
                // url alone. Every other opentype passes the whole entity along with the url.
                if(news1.getOpentype().equals("5")){
                    //跳转外链地址
                    AppApplication.CustomProtocol(mContext, news1.getUrl(),"",null);
                }else{
                    AppApplication.CustomProtocol(mContext, news1.getUrl(),"", news1);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mBookList.size();
    }


}
