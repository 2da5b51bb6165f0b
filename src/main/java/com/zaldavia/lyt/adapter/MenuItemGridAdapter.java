/*
 * Backs a grid of menu cells, each showing a circular icon and a name taken from a MenuItem.
 * getView inflates or reuses a cell and fills it from the caller's list. It then attaches a click
 * handler to the icon. That handler reads the item again when tapped and opens one of two screens,
 * chosen by the item's func value.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.SubscriptionShowActivity;
import com.zaldavia.lyt.bean.MenuItem;
import com.zaldavia.lyt.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class MenuItemGridAdapter extends BaseAdapter{

	private FinalHttp fh = new FinalHttp();
	private Context context = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * The constructor replaces this default with the caller's own list reference, so getCount and
	 * getView always read whatever that list holds at the time of the call.
	 */
	private List<MenuItem> menuitemlist = new ArrayList<MenuItem>();
	private LayoutInflater layoutInflater;
	
	public MenuItemGridAdapter(Context context,List<MenuItem> menuitemlist){
		this.context = context;
		this.menuitemlist = menuitemlist;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return menuitemlist.size();
	}

	@Override
	public Object getItem(int position) {
		return menuitemlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

        // Cells are recycled: only a fresh cell is inflated and given a holder, and a reused cell
        // gets its holder back from the tag, so both views must be set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_menuitem, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (CircularImage) convertView.findViewById(R.id.iv_gridView_item);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_gridview_menuitem);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuItem menuitem = menuitemlist.get(position);
        // For a null entry the name and icon are not rebound, so a recycled cell keeps the text
        // and image it showed before.
        if(menuitem != null) {
            holder.tv_name.setText(menuitem.getName());
            imageLoader.displayImage(menuitem.getIcon(),holder.iv_icon, MyConstants.Config.IM_IMAGE_OPTIONS);
        }
        // A new listener replaces the old one on each bind, because a recycled icon would
        // otherwise keep the previous row's position.
        holder.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuItem menuItem = menuitemlist.get(position);
                // Any func other than "jump" is treated as a category: funcstr is parsed as an
                // int, so "12" gives catid 12, and a non-numeric funcstr makes Integer.parseInt
                // throw NumberFormatException.
                if(!menuItem.getFunc().equals("jump")){
                    Intent intent = new Intent(v.getContext(), SubscriptionShowActivity.class);
                    intent.putExtra("catid", Integer.parseInt(menuItem.getFuncstr()));
                    intent.putExtra("catdesc", menuItem.getName());
                    intent.putExtra("catimg", menuItem.getIcon());
                    intent.putExtra("issub","0");
                    v.getContext().startActivity(intent);
                }else{
                    // For "jump", funcstr is passed unchanged as the page url, with an empty
                    // isouturl extra.
                    Intent intent = new Intent(v.getContext(), NewsShowActivity.class);
                    intent.putExtra("url", menuItem.getFuncstr());
                    intent.putExtra("title", menuItem.getName());
                    intent.putExtra("isouturl", "");
                    v.getContext().startActivity(intent);
                }
            }
        });

        return convertView;
	}
	
	private class ViewHolder {
		public CircularImage iv_icon;
		public TextView tv_name;
	}
}
