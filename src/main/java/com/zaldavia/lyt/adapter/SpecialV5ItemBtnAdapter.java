/*
 * Fills a grid of function buttons for a special page from SpecialV5Entity_func_btns items,
 * reusing the screen button cell layout. Each bind loads the icon, passes it to ImageUtil.GRAY and
 * sets the title. It also attaches a listener to the icon, which forwards the item's url array to
 * AppApplication.CustomProtocol.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_btns;
import com.zaldavia.lyt.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecialV5ItemBtnAdapter extends BaseAdapter {

  private Context context = null;
  protected ImageLoader imageLoader = ImageLoader.getInstance();

  private List<SpecialV5Entity_func_btns> itemslist;

  public SpecialV5ItemBtnAdapter(Context context, List<SpecialV5Entity_func_btns> itemslist) {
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

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    SpecialV5Entity_func_btns item = itemslist.get(position);
    // The cell is inflated from the same layout and view ids as ScreenBtnAdapter, and the holder
    // is kept in the tag for reuse.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.screenbtn_item_gridview, parent, false);
      holder = new ViewHolder();
      holder.img_title = (ImageView) convertView.findViewById(R.id.img_myservice_item);
      holder.tv_title = (TextView) convertView.findViewById(R.id.tv_myservice_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    imageLoader.displayImage(item.getIcon(), holder.img_title, MyConstants.Config.IM_IMAGE_OPTIONS);
    ImageUtil.GRAY(holder.img_title);
    holder.tv_title.setText(item.getTitle());
    holder.img_title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // getUrl() must return at least two elements: index 0 is the target and index 1 an
        // optional share URL. The share URL falls back to an empty string when index 1 is null.
        String shareUrl = "";
        if (item.getUrl()[1] != null) {
          shareUrl = item.getUrl()[1];
        }
        AppApplication.CustomProtocol(context, item.getUrl()[0], item.getTitle(), null, shareUrl);
      }
    });
    return convertView;
  }

  private class ViewHolder {

    private ImageView img_title;
    private TextView tv_title;
  }
}
