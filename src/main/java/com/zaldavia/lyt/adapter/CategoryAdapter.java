package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.ServiceEntity;

import java.util.List;

/**
 * Left-hand category list: account categories (LinyihaoCategoryEntity, by catname) or service
 * categories (ServiceEntity, by title). The first row starts selected; the screens move the
 * selection with setItemSelected / setSelected on a row's ViewHolder (the row view's tag), and a
 * row drawn again keeps what was last selected.
 */
public class CategoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> items;
    private int selected = 0;

    public CategoryAdapter(Context context, List<?> items) {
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

    public class ViewHolder {
        private int position;
        private View mark;
        private TextView tvCatName;
    }

    /** Draws a row as selected (marker, red text, white background) or not; a selected row is kept. */
    public void setItemSelected(ViewHolder holder, boolean selected) {
        if (selected) {
            this.selected = holder.position;
        }
        draw(holder, selected);
    }

    public void setSelected(ViewHolder holder, boolean selected) {
        setItemSelected(holder, selected);
    }

    private void draw(ViewHolder holder, boolean selected) {
        holder.mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.tvCatName.setTextColor(ContextCompat.getColor(context,
                selected ? R.color.media_cat_text_select : R.color.media_cat_text_unselect));
        ((View) holder.tvCatName.getParent()).setBackgroundColor(ContextCompat.getColor(context,
                selected ? R.color.media_cat_bg_select : R.color.media_cat_bg));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.media_category_item, parent, false);
            holder = new ViewHolder();
            holder.mark = convertView.findViewById(R.id.view_cat_mark);
            holder.tvCatName = convertView.findViewById(R.id.tvCatName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        Object item = items.get(position);
        if (item instanceof LinyihaoCategoryEntity) {
            holder.tvCatName.setText(((LinyihaoCategoryEntity) item).getCatname());
        } else if (item instanceof ServiceEntity) {
            holder.tvCatName.setText(((ServiceEntity) item).getTitle());
        }
        draw(holder, position == selected);
        return convertView;
    }
}
