/*
 * Backs an editable menu list in which each square shows an item name, grey for fixed items and
 * dark otherwise, and clicks go to a MenuItemActionListener with the item and its current
 * position. The adapter keeps the list it is given, so moveItem, removeItem and addItem change the
 * caller's list and then send matching fine-grained notifications. setItems swaps the whole list
 * with a full refresh. Every index-based call checks bounds and does nothing on out-of-range
 * input.
 */
package com.zaldavia.lyt.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.menu.MenusItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter supporting move + remove + action click.
 */
public class MenuManageAdapter extends RecyclerView.Adapter<MenuManageAdapter.ViewHolder> {

    public interface MenuItemActionListener {
        void onItemAction(MenusItem item, int position); // called when an item is clicked
    }

    private List<MenusItem> items;
    private MenuItemActionListener listener;

    public MenuManageAdapter(List<MenusItem> items, MenuItemActionListener listener) {
        // A null list becomes an empty one, so the mutators below can add to it without a null
        // list from the caller.
        this.items = items == null ? new ArrayList<>() : items;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenusItem item = getItem(position);
        // A recycled holder may still carry text, color and a click handler from an earlier item,
        // so a missing item resets all three rather than leaving stale values.
        if (item == null) {
            holder.textView.setText("");
            holder.textView.setTextColor(Color.parseColor("#333333"));
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.textView.setText(item.getName());

        // grey for fixed
        if (item.isFixed()) {
            holder.textView.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#333333"));
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is looked up again at click time because moves and removals after
                // binding shift indexes; a holder whose item was just removed reports NO_POSITION
                // and the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                MenusItem it = getItem(pos);
                if (it != null) listener.onItemAction(it, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // Data modification helpers
    public void moveItem(int from, int to) {
        // Negative or out-of-range indexes return without touching the list or sending a
        // notification.
        if (items == null) return;
        if (from < 0 || to < 0) return;
        if (from >= items.size() || to >= items.size()) return;
        // The entry is taken out and reinserted at the target. With from 0 and to 3, items 1 to 3
        // shift up by one, so the list stays in step with notifyItemMoved for any pair of
        // positions.
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    public MenusItem getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public MenusItem removeItem(int position) {
        if (items == null || position < 0 || position >= items.size()) return null;
        MenusItem removed = items.remove(position);
        notifyItemRemoved(position);
        return removed;
    }

    public void addItem(MenusItem item) {
        if (item == null) return;
        if (items == null) items = new ArrayList<>();
        items.add(item);
        // The new item is always appended, so its index is the size minus one, e.g. 3 after adding
        // to a three-item list.
        notifyItemInserted(items.size() - 1);
    }

    public void setItems(List<MenusItem> newItems) {
        this.items = newItems == null ? new ArrayList<>() : newItems;
        notifyDataSetChanged();
    }
}
