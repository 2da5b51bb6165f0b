/*
 * Supplies an AdapterView with cells read straight from the list given at construction. The
 * adapter keeps a reference to the caller's list, not a copy, so changes to that list show only
 * after the caller notifies the adapter.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ServiceItem;

import java.util.List;

/** Grid adapter for "text" sections of the service list: one title cell per ServiceItem. */
public class GovItemTextAdapter extends BaseAdapter {

    private final Context context;
    /**
     * getCount and getView read this list on every call, so its size and contents must not change
     * between a notify and the next layout.
     */
    private final List<ServiceItem> itemslist;

    public GovItemTextAdapter(Context context, List<ServiceItem> itemslist) {
        this.context = context;
        this.itemslist = itemslist;
    }

    @Override
    public int getCount() {
        return itemslist.size();
    }

    @Override
    public Object getItem(int position) {
        return itemslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new cell is inflated; a recycled cell already has the layout. attachToRoot is
        // false because the grid attaches the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.servicelist_item_gridview_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_myservice_item)).setText(itemslist.get(position).getTitle());
        return convertView;
    }
}
