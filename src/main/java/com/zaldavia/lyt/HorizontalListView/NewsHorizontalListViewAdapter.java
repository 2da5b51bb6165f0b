/*
 * Binds a list of news entries to rows that each show a title and a thumbnail with rounded
 * corners. getView inflates a row layout or reuses a recycled one through a ViewHolder tag. It
 * marks the row whose position equals selectIndex as selected. Glide then loads the thumbnail URL
 * as a bitmap, and the custom target wraps the result in a RoundedBitmapDrawable before showing
 * it.
 */
package com.zaldavia.lyt.HorizontalListView;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;

import java.util.ArrayList;
import java.util.List;

public class NewsHorizontalListViewAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, since positions start at 0, so no row is selected until
     * setSelectIndex is called.
     */
    private int selectIndex = -1;
    private List<News_Entity.news> Newslist = new ArrayList<>();

    public NewsHorizontalListViewAdapter(Context context, List<News_Entity.news> Newslist) {
        this.mContext = context;
        // Keeps the caller's list reference and discards the empty list from the field
        // initializer, so later changes the caller makes to that list appear after
        // notifyDataSetChanged.
        this.Newslist = Newslist;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return Newslist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the news entry, so callers must index
        // their own list to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final News_Entity.news news = Newslist.get(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its child views are cached in a tag to avoid repeated findViewById calls.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.newslist_item_bigimage, null);
            holder.tv_title = (TextView)convertView.findViewById(R.id.title);
            holder.img_news = (ImageView)convertView.findViewById(R.id.bigimg);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Selection is set on every bind in both branches, because a recycled row would otherwise
        // keep the selected state of whatever position it showed before.
        if(position == selectIndex){
            convertView.setSelected(true);
        }else{
            convertView.setSelected(false);
        }

        holder.tv_title.setText(news.getTitle());

        Glide.with(mContext)
                .asBitmap()
                .load(news.getThumb())
                .into(new BitmapImageViewTarget(holder.img_news) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass shows the plain bitmap first, and the next lines replace
                        // it with the rounded version of the same bitmap.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);   // 设置图片圆角角度
                        holder.img_news.setImageDrawable(circularBitmapDrawable);
                    }
                });
        return convertView;
    }

    private static class ViewHolder
    {
        public ImageView img_news;
        public TextView tv_title;
    }

    /**
     * Only stores the index and does not call notifyDataSetChanged, so visible rows show the new
     * selection only after the caller refreshes the adapter.
     */
    public void setSelectIndex(int i){
        selectIndex = i;
    }

}
