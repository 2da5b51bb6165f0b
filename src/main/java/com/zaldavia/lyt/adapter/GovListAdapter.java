/*
 * Shows a list of GovEntity titles and opens the matching service when a row is tapped. getView
 * stores the row's position in a field, then creates a GovClickListener. The listener's field
 * initializer reads itemslist at that position, so each listener keeps the entity of the row it
 * was made for. On click the entity is copied into a new ServiceItem and passed to GovUtil.Jump,
 * with the title as the third argument.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.GovEntity;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.utils.GovUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GovListAdapter extends BaseAdapter {

    private Context context = null;
    private List<GovEntity> itemslist = new ArrayList<GovEntity>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public GovListAdapter(Context context, List<GovEntity> itemslist){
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
        return position;
    }

    private int source = 0;


    private class ViewHolder{
        private TextView tv_title;

        private LinearLayout layout_Gov;
    }
    /**
     * Written by getView just before a GovClickListener is built; the listener reads it only while
     * it is being constructed.
     */
    private int position = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GovEntity item = itemslist.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Must happen before the listener is created below, since the listener picks its entity
        // from this field.
        this.position = position;
        final ViewHolder holder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.govlist_item,parent,false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_gov_title);
            holder.layout_Gov = (LinearLayout) convertView.findViewById(R.id.layout_gov);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        holder.tv_title.setText(item.getTitle());
        // A fresh listener per bind, so a recycled row never keeps the entity of the row it showed
        // before.
        holder.layout_Gov.setOnClickListener(new GovClickListener());
        return convertView;
    }

    class GovClickListener implements View.OnClickListener{
        /**
         * Evaluated once, when the listener is created, not at click time.
         */
        GovEntity govEntity = itemslist.get(position);
        public GovClickListener() {
        }

        @Override
        public void onClick(View v) {
            if(govEntity!=null){
                ServiceItem item = new ServiceItem();
                item.setDesc(govEntity.getDesc());
                item.setFunc(govEntity.getFunc());
                item.setFuncstr(govEntity.getFuncstr());
                // The id string must be a decimal integer; otherwise parseInt throws
                // NumberFormatException inside the click handler.
                item.setId(Integer.parseInt(govEntity.getId()));
                item.setRlevel(govEntity.getRlevel() );
                item.setTitle(govEntity.getTitle());
                GovUtil.Jump(context,item,item.getTitle());
            }
        }
    }
}
