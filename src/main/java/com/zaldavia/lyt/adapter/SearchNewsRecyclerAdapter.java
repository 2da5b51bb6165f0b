/*
 * Adapts a view-based NewsListAdapter to RecyclerView for search results, passing it the same list
 * of news items. Item count comes from that list and view types come from the delegate. Holders
 * are built by asking the delegate for a view, and binding asks it again with the holder's
 * existing view.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.http.entity.News_Entity;

import java.util.List;

public class SearchNewsRecyclerAdapter extends RecyclerView.Adapter<SearchNewsRecyclerAdapter.DelegateViewHolder> {

    private final List<News_Entity.news> data;
    private final NewsListAdapter delegate;

    public SearchNewsRecyclerAdapter(Context context, List<News_Entity.news> data) {
        this.data = data;
        this.delegate = new NewsListAdapter(context, data, "搜索", false);
    }

    @Nullable
    private RecyclerView attachedRecyclerView;

    /**
     * Picks the first position whose delegate view type matches, so the delegate produces a layout
     * of that type; with no match it falls back to position 0.
     */
    private int findFirstPositionForViewType(int viewType) {
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            if (delegate.getItemViewType(i) == viewType) return i;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        attachedRecyclerView = null;
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        // The attached RecyclerView is the preferred parent; before attachment or after
        // detachment, the item view's current parent is used instead.
        ViewGroup parent = attachedRecyclerView != null ? attachedRecyclerView : (ViewGroup) holder.itemView.getParent();
        delegate.getView(position, holder.itemView, parent);
    }

    @NonNull
    @Override
    public DelegateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int representativePosition = findFirstPositionForViewType(viewType);
        // A null existing view is passed here, while onBindViewHolder passes the holder's own
        // view, so creation and binding both go through the same delegate call.
        View itemView = delegate.getView(representativePosition, null, parent);
        return new DelegateViewHolder(itemView);
    }

    public static final class DelegateViewHolder extends RecyclerView.ViewHolder {
        public DelegateViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
