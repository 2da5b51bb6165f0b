/*
 * Keeps the items in a list of its own, which only addItem fills, and reports that list's size as
 * the item count.
 */
package com.zaldavia.lyt.app;

import android.content.Context;

import com.zaldavia.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseAdapter} over a list of items.
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private final List<T> mData = new ArrayList<>();

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addItem(T item) {
        mData.add(item);
        // Notifies just the new last position, so the view adds one item instead of rebinding them
        // all.
        notifyItemInserted(mData.size() - 1);
    }
}
