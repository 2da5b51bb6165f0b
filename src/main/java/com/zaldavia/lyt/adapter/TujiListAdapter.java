/*
 * Binds each entry to its row of subject, author and a reply count formatted through a string
 * resource. A tap starts BbsShowActivity with the thread id, the reply count and the subject as
 * extras.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.BbsShowActivity;
import com.zaldavia.lyt.bean.BbsTujiEntity;

import java.util.List;

/**
 * Rows of the picture-forum list (F_Tuji): subject, author and replies; a tap opens the thread.
 */
public class TujiListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This is the caller's list, held by reference, so it must be changed only together with a
     * notify on this adapter.
     */
    private final List<BbsTujiEntity> items;

    public TujiListAdapter(Context context, List<BbsTujiEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        // A row is inflated only when none is recycled. There is no holder, so the three text
        // views are found again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tuji_list_item, parent, false);
        }
        // Final so that the click listener below can capture this position's entry.
        final BbsTujiEntity item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tuji_subject)).setText(item.getSubject());
        ((TextView) convertView.findViewById(R.id.tv_tuji_author)).setText(item.getAuthor());
        ((TextView) convertView.findViewById(R.id.tv_tuji_replies)).setText(context.getString(R.string.tuji_replies, item.getReplies()));
        // Set again on each bind, so a recycled row opens the thread it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BbsShowActivity.class);
                intent.putExtra("tid", item.getTid());
                // A missing reply count is sent as "0", so this extra is never null. For example,
                // an entry whose replies is null opens the thread with replies "0".
                intent.putExtra("replies", item.getReplies() == null ? "0" : item.getReplies());
                intent.putExtra("title", item.getSubject());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
