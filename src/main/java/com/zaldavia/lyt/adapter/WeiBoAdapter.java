/*
 * Supplies grid cells that each show a WeiBoEntity's icon, loaded through the shared ImageLoader,
 * and its title. getView inflates a cell once, stores a ViewHolder in its tag and reads the holder
 * back when the cell is reused. Both views are rebound on every call, so a recycled cell never
 * keeps another entry's image or text.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.WeiBoEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WeiBoAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * This empty list is replaced by the constructor's argument, which is kept by reference.
     */
    private List<WeiBoEntity> itemslist = new ArrayList<WeiBoEntity>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private int source = 0;

    public WeiBoAdapter(Context context, List<WeiBoEntity> itemslist) {
        this.context = context;
        this.itemslist = itemslist;
        this.source = source;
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
        // Row ids are plain positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        WeiBoEntity item = itemslist.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.weibo_gridview_item, parent, false);

            holder = new ViewHolder();
            holder.img_title = (CircularImage) view.findViewById(R.id.img_weibo_item);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_myservice_item);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Universal Image Loader fills the view asynchronously, using the options from
        // MyConstants.Config.
        imageLoader.displayImage(item.getIcon(), holder.img_title, MyConstants.Config.IM_IMAGE_OPTIONS);
        holder.tv_title.setText(item.getTitle());
        return view;
    }

    private class ViewHolder {
        private CircularImage img_title;
        private TextView tv_title;

    }

}
