/*
 * Uses the same view-holder flow for the cells of one category. Each cell's icon and title views
 * are found once and kept in the tag. On each bind the title is set and Glide loads the item's
 * icon address into the image view.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ServiceItemEntity;

import java.util.List;

/**
 * Grid cells (icon and title) of one service-hall category; ServiceActivity opens a tapped item.
 */
public class ServiceItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<ServiceItemEntity> items;

    public ServiceItemAdapter(Context context, List<ServiceItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing. getItem and
        // getView are only asked for positions below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_item_gridview, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.img_service_item);
            holder.title = convertView.findViewById(R.id.tv_service_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceItemEntity item = items.get(position);
        holder.title.setText(item.getTitle());
        // Glide ties the request to the context's lifecycle. Loading into a reused view replaces
        // the request started for the item it showed before, so a late icon does not land on the
        // wrong cell.
        Glide.with(context).load(item.getIcon()).into(holder.icon);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
