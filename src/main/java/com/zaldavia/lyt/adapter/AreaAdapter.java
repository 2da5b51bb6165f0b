/*
 * Lists ServiceItem areas as rows, each showing the item's title inside a clickable layout.
 * getView records the row index in the shared position field just before it creates an
 * AreaClickListener, whose field initializer reads that index, so each listener holds its own
 * row's item. A click stores the item's id and title in a private SharedPreferences file. It then
 * casts the context to AreaListActivity, sets a result and finishes it, so the adapter must be
 * built with that activity as its context.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaListActivity;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List<ServiceItem> itemslist = new ArrayList<>();
    private SharedPreferences preferences;
    private int source = 0;
    /**
     * Written by getView and read once by each new AreaClickListener while it is being
     * constructed; later writes do not change listeners that already exist.
     */
    private int position = 0;
    private int CODE_SUCCESS = 1;
    private int CODE_FAILURE = 0;

    public AreaAdapter(Context context, List<ServiceItem> itemsList) {
        this.context = context;
        this.itemslist = itemsList;
    }

    @Override
    public int getCount() {
        return itemslist.size();
    }

    @Override
    public Object getItem(int i) {
        return itemslist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        final ServiceItem item = itemslist.get(i);
        position = i;
        ViewHolder holder = null;
        // Only a fresh view is inflated and given a ViewHolder in its tag; a recycled view brings
        // its holder back through that tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.arealist_item, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_areaName);
            holder.layout_Area = (LinearLayout) view.findViewById(R.id.layout_area);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(item.getTitle());

        // A new listener is attached on every bind, so a recycled row never keeps the item it
        // showed before.
        holder.layout_Area.setOnClickListener(new AreaClickListener());
        return view;
    }

    private class ViewHolder {
        private TextView tv_title;
        private LinearLayout layout_Area;
    }

    class AreaClickListener implements View.OnClickListener {
        private ServiceItem item = itemslist.get(position);

        @Override
        public void onClick(View v) {
            String catid = String.valueOf(item.getId());
            String catname = item.getTitle();
            preferences = context.getSharedPreferences("baidulocation", context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();

            edit.putString("catid", catid);
            edit.putString("catname", catname);
            // commit writes synchronously, so the id and title are stored before the activity
            // finishes and returns its result.
            edit.commit();

            AreaListActivity alist = (AreaListActivity) context;
            alist.setResult(CODE_SUCCESS, null);
            alist.finish();
        }
    }

}
