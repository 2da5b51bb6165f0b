/*
 * Fills a grid with text cells, one for each string in the given list, and shows each string as-is
 * in a TextView. Cells are inflated from emoji_item_gridview only when no recycled view is
 * offered, and the TextView is cached in a ViewHolder tag.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List<String> itemslist;

    public EmojiAdapter(Context context, List<String> itemslist) {
        this.context = context;
        this.itemslist = itemslist;
    }

    @Override
    public int getCount() {
        return itemslist.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the string shown in that cell, not its index.
        return itemslist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = convertView;
        String item = itemslist.get(i);
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.emoji_item_gridview, parent, false);
            holder = new ViewHolder();
            holder.tvEmoji = view.findViewById(R.id.tvEmoji);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, so a recycled cell shows its new string.
        holder.tvEmoji.setText(item);

        return view;
    }


    private class ViewHolder {
        private TextView tvEmoji;
    }
}
