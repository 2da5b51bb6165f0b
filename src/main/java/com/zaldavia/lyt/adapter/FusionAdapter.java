/*
 * Shows a single row holding a grid of service entries. The one bound holder gets a
 * ServiceGridAdapter over the whole item list. A tap on grid cell i opens the i-th entry's
 * function string through UrlRouter, using that entry's title.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.MyGridView;

import java.util.List;

public class FusionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<ServiceItem> itemslist;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  FusionHolder){
            // A new grid adapter is created on every bind, over the same list passed to the
            // constructor.
            ServiceGridAdapter mAdapter = new ServiceGridAdapter(context,itemslist,2);
            ((FusionHolder)holder).myGridView.setAdapter(mAdapter);
            ((FusionHolder)holder).myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Grid index i maps straight to itemslist index i.
                    ServiceItem serviceItem = itemslist.get(i);
                    String url = serviceItem.getFuncstr();
                    UrlRouter.create(context).setUrl(url).setTitle(serviceItem.getTitle()).start();
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fusion_item_mygridview,parent,false);
        return new FusionHolder(view);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row; the grid inside it lays out all the items.
        return 1;
    }
    public FusionAdapter(Context context, List<ServiceItem> itemslist){
        this.context = context;
        this.itemslist = itemslist;
    }

    public class FusionHolder extends RecyclerView.ViewHolder{
        private MyGridView myGridView;
        public FusionHolder(@NonNull View itemView) {
            super(itemView);
            myGridView = itemView.findViewById(R.id.mygridviewFusion);
        }
    }
}
