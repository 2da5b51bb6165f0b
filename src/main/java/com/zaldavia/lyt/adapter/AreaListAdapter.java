/*
 * Lists selectable areas. On a tap it puts the chosen area into the global menu list in place of
 * the placeholder channel, then closes the area screen. Each bound row gets its own click
 * listener, which captures the row's item when the listener is created. Tapping the placeholder
 * entry itself only closes the screen.
 */
package com.zaldavia.lyt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaListActivity;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.http.entity.menu.MenusItem;
import com.zaldavia.lyt.other.AppApplication;

import config.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private List<ServiceItem> itemslist = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Last bound position; the click listener reads it once, while it is being constructed inside
     * onBindViewHolder.
     */
    private int position = 0;

    private int CODE_SUCCESS = 1;
    public AreaListAdapter(Context context,List<ServiceItem> list){
        this.context = context;
        itemslist = list;
    }

    @Override
    public int getItemCount() {
        return itemslist.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        ServiceItem serviceItem = itemslist.get(position);
        // Must be set before the listener is created below, because the listener's field
        // initializer takes the item at this position.
        this.position = position;
        if (holder instanceof AreaListItemHolder) {
            ((AreaListItemHolder) holder).tv_title.setText(serviceItem.getTitle());
            ((AreaListItemHolder)holder).layout_Area.setOnClickListener(new AreaItemClickListener());
        }

    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arealist_item,parent,false);
        return new AreaListItemHolder(view);
    }

    public class AreaItemClickListener implements View.OnClickListener {

        /**
         * Resolved at construction, so each listener keeps the item of the row it was bound to
         * even after position changes.
         */
        public ServiceItem item = itemslist.get(position);
        @Override
        public void onClick(View view) {
            if(!String.valueOf(item.getId()).equals(ApiConstants.AppInfo.PLACEHOLDER_CATID)){
                MenusItem menusItem = new MenusItem();
                menusItem.setCatid(item.getId());
                menusItem.setName(item.getTitle());
                menusItem.setFixed(false);
                menusItem.setId(item.getId());
                // Every menu entry whose catid equals the placeholder id is replaced in place with
                // the new item, which keeps its index in the tab order. If there is no placeholder
                // entry, nothing is replaced, though the update event is still posted.
                for (int i=0;i<AppApplication.menuItems.size();i++){
                    if(AppApplication.menuItems.get(i).getCatid() == Integer.parseInt(ApiConstants.AppInfo.PLACEHOLDER_CATID)){
                        AppApplication.menuItems.remove(i);
                        AppApplication.menuItems.add(i,menusItem);
                    }
                }
                // Posted after the swap: the news tab rebuilds its channels when it gets the event.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventEnum.UpdateMenus, ""));
            }
            ((AreaListActivity)context).finish();
        }
    }

    public class AreaListItemHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        LinearLayout layout_Area;
        public AreaListItemHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_areaName);
            layout_Area = itemView.findViewById(R.id.layout_area);
        }
    }

}
