/*
 * Fills a grid or list of services, each showing an icon, a title and, in some layouts, a
 * description from a ServiceItem. The source value fixed in the constructor picks one of five item
 * layouts. All five layouts are read through the same three view ids. Every bind loads the icon
 * through the shared ImageLoader, then passes the image view to ImageUtil.GRAY and sets the texts.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyServiceAdapter extends BaseAdapter{
	
	private Context context = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private List<ServiceItem> itemslist = new ArrayList<ServiceItem>();
	/*
	 * 显示样式，决定条目使用的布局（0-4）
	 */
	private int source = 0;
	
	public MyServiceAdapter(Context context,List<ServiceItem> itemslist ,int source){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ServiceItem item = itemslist.get(position);
        // The layout is chosen only when a cell is first inflated. Because source never changes
        // after construction, a recycled cell always has the layout this adapter would choose
        // anyway.
        if (convertView == null) {
        	LayoutInflater layoutInflater = LayoutInflater.from(context);
        	if(source == 0){
	        	convertView = layoutInflater.inflate(R.layout.myservicc_gridview_item, parent, false);
        	}else if(source == 1){
        		convertView = layoutInflater.inflate(R.layout.area_gridview_item, parent, false);
        	}else if(source == 2){
        		convertView = layoutInflater.inflate(R.layout.fusion_gridview_item, parent, false);
        	}else if(source == 3){
        		convertView = layoutInflater.inflate(R.layout.servicelist_item_gridview, parent, false);
        	}else if(source == 4){
        		convertView = layoutInflater.inflate(R.layout.servicelist_item_leftright, parent, false);
        	}
        	// The image and title views are used later without null checks, so each selectable
        	// layout needs both ids. The description view may be absent.
        	holder = new ViewHolder();
        	holder.img_title = (ImageView) convertView.findViewById(R.id.img_myservice_item);
        	holder.tv_title = (TextView) convertView.findViewById(R.id.tv_myservice_item);
        	holder.tv_title_desc = (TextView) convertView.findViewById(R.id.tv_myservice_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(item.getIcon(), holder.img_title, MyConstants.Config.IM_IMAGE_OPTIONS);
        // GRAY is called on every bind, not only at inflation, so recycled cells get the same
        // treatment as new ones.
        ImageUtil.GRAY(holder.img_title);
        holder.tv_title.setText(item.getTitle());
        // The description is set only when the inflated layout contains that view, so layouts
        // without it simply skip the text.
        if(holder.tv_title_desc != null){
        	holder.tv_title_desc.setText(item.getDesc());
        }
        return convertView;
	}
	
	private class ViewHolder{
		private ImageView img_title;
		private TextView tv_title;
		private TextView tv_title_desc;
	}
}
