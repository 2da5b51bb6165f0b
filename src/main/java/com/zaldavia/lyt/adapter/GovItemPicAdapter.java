/*
 * Fills a grid with one image per ServiceItem and draws each image with rounded corners. getView
 * reuses the holder stored in the view tag. It then asks Glide for the item's icon as a bitmap and
 * replaces the plain bitmap with a RoundedBitmapDrawable. GovAdapter uses it for rows of type pic.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GovItemPicAdapter extends BaseAdapter {

    private Context context = null;
    private List<ServiceItem> itemslist = new ArrayList<>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public GovItemPicAdapter(Context context, List<ServiceItem> itemslist){
        this.context = context;
        this.itemslist = itemslist;
    }

    @Override
    public int getCount() {
        return itemslist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ServiceItem itself, so getItem gives callers the data rather than the index.
        return itemslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    private class ViewHolder{
        private ImageView img_title;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceItem item = itemslist.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final ViewHolder holder;
        // A new view is inflated only when none is recycled; otherwise its tag already holds the
        // ViewHolder.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.servicelist_item_gridview_pic,parent,false);
            holder = new ViewHolder();
            holder.img_title = (ImageView)convertView.findViewById(R.id.img_myservice_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        ImageUtil.GRAY(holder.img_title);
        //利用Glide框架设置个性化圆角
        Glide.with(context).asBitmap().load(item.getIcon()).into(new BitmapImageViewTarget(holder.img_title){
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // The radius is given in pixels.
                circularBitmapDrawable.setCornerRadius(10);
                holder.img_title.setImageDrawable(circularBitmapDrawable);
            }
        });

        return convertView;
    }
}
