/*
 * Lists category names and highlights one selected row by showing its marker image and switching
 * its text color. The selection lives in selectedPosition, which starts at 0 so the first row is
 * selected, with -1 meaning none. UpdateSelectItem changes one holder at once and updates
 * selectedPosition. getView repaints every bound row from selectedPosition, so the stored value
 * decides how rows look after scrolling or a refresh.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinyihaoCategoryAdapter extends BaseAdapter {

    private Context context = null;
    private List<LinyihaoCategoryEntity> itemslist;
    /**
     * Row index of the highlighted category: 0 at start, -1 after the selected row is deselected.
     */
    private int selectedPosition = 0;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public LinyihaoCategoryAdapter(Context context
            , List<LinyihaoCategoryEntity> itemslist) {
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

    public class ViewHolder {
        private ImageView img;
        private TextView tvCatName;
        /**
         * The row this holder is bound to, refreshed on every getView so UpdateSelectItem knows
         * which row it is changing.
         */
        private int position;
    }

    /**
     * Changes the given holder's current appearance and records its row as selected (or not),
     * so the selection is kept when rows rebind.
     */
    public void UpdateSelectItem(final ViewHolder holder, boolean visiable) {
        Resources resource = this.context.getResources();
        ColorStateList textselect = resource.getColorStateList(R.color.linyihao_cat_text_select);
        ColorStateList textunselect = resource.getColorStateList(R.color.linyihao_cat_text_unselect);
        // Selecting records this row, while the row selected before keeps its look until getView
        // binds it again.
        if (visiable) {
            selectedPosition = holder.position;
            holder.img.setVisibility(View.VISIBLE);
            holder.tvCatName.setTextColor(textselect);
        } else {
            // Clearing happens only when this holder's row is the stored selection; e.g. with
            // selectedPosition 2 and holder.position 5, the value stays 2.
            if (selectedPosition == holder.position) {
                selectedPosition = -1;
            }
            holder.img.setVisibility(View.GONE);
            holder.tvCatName.setTextColor(textunselect);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LinyihaoCategoryEntity item = itemslist.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.linyihao_category_listitem, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tvCatName = (TextView) convertView.findViewById(R.id.tvCatName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because recycled holders move between rows.
        holder.position = position;
        holder.tvCatName.setText(item.getCatname());
        Resources resource = this.context.getResources();
        ColorStateList textselect = resource.getColorStateList(R.color.linyihao_cat_text_select);
        ColorStateList textunselect = resource.getColorStateList(R.color.linyihao_cat_text_unselect);
        // 默认选中第一项
        if (position == selectedPosition) {
            holder.img.setVisibility(View.VISIBLE);
            holder.tvCatName.setTextColor(textselect);
        } else {
            holder.img.setVisibility(View.GONE);
            holder.tvCatName.setTextColor(textunselect);
        }
        return convertView;
    }
}
