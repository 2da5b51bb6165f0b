/*
 * Base for RecyclerView adapters whose ViewHolder is an inner class, so each holder reaches the
 * adapter's context and its current RecyclerView. The RecyclerView is recorded while attached and
 * cleared on detach. onBindViewHolder hands the position to the holder's own onBindView, so
 * subclasses only create holders and report the item count.
 */
package com.zaldavia.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders inflate their own layout and bind themselves.
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    /**
     * Being an inner class, a holder is created through an adapter instance and reads that
     * adapter's fields.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        /** Inflates the layout with the RecyclerView as parent, so its layout params apply. */
        public ViewHolder(@LayoutRes int id) {
            // Before the adapter is attached the parent is null, and the layout's root layout_
            // attributes are then dropped.
            this(LayoutInflater.from(getContext()).inflate(id, mRecyclerView, false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public final View getItemView() {
            return itemView;
        }

        public abstract void onBindView(int position);
    }
}
