/*
 * Turns the ledger list into rows with the view-holder pattern. A row's three text views are
 * looked up once when the row is inflated and stored in its tag. When the row is reused, only
 * their texts change, read from the entry at that position.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ScoreDetailEntity;

import java.util.List;

/**
 * The score ledger: one row per entry with what earned or spent the score, the amount and the
 * time.
 */
public class ScoreDetailAdapter extends BaseAdapter {

    /**
     * This is the caller's list, held by reference and read on every call. Note that the
     * constructor takes it before the context.
     */
    private final List<ScoreDetailEntity> list;
    private final Context context;

    public ScoreDetailAdapter(List<ScoreDetailEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // For a new row: inflate it, find the three views and store the holder as the row's tag,
        // which the else branch relies on.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_scoredetail_item, parent, false);
            holder = new ViewHolder();
            holder.tv_action = convertView.findViewById(R.id.tv_action);
            holder.tv_score = convertView.findViewById(R.id.tv_score);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            // Recycled rows come back to this adapter with the tag set above, so the cast finds
            // the same three views.
            holder = (ViewHolder) convertView.getTag();
        }
        ScoreDetailEntity entity = list.get(position);
        holder.tv_action.setText(entity.getAction());
        holder.tv_score.setText(entity.getScore());
        holder.tv_time.setText(entity.getAddtime());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter or its context.
     */
    private static class ViewHolder {
        TextView tv_action;
        TextView tv_score;
        TextView tv_time;
    }
}
