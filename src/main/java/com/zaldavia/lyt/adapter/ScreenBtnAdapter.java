/*
 * Runs in one of two modes, chosen by the constructor used. With a List of ScreenBtnEntity, each
 * cell's icon opens a target through AppApplication.CustomProtocol based on its func. With a
 * Collection of BtnItem, btnList is set, and every later call checks it first. In that mode
 * getCount and getItem read the copied list, and getView hands each cell to getBtnView. Both modes
 * inflate the same cell layout, and both pass the icon to ImageUtil.GRAY after requesting the
 * image.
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
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ScreenBtnEntity;
import com.zaldavia.lyt.http.entity.help.BtnItem;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Grid of function buttons whose taps go through AppApplication.CustomProtocol. Built from help
 * buttons (BtnItem) instead, a tap opens the button's link through UrlRouter.
 */
public class ScreenBtnAdapter extends BaseAdapter {

  private Context context = null;
  protected ImageLoader imageLoader = ImageLoader.getInstance();

  private List<ScreenBtnEntity> itemslist = new ArrayList<>();

  /** Help buttons; set only by the BtnItem constructor. */
  private List<BtnItem> btnList;

  public ScreenBtnAdapter(Context context, List<ScreenBtnEntity> itemslist) {
    this.context = context;
    this.itemslist = itemslist;
  }

  /**
   * Takes a Collection because a second List constructor would have the same erasure as the one
   * above; callers pass the help feed's List of BtnItem.
   */
  public ScreenBtnAdapter(Context context, Collection<BtnItem> btns) {
    this.context = context;
    // The collection is copied into a new ArrayList, so later changes to the caller's list are not
    // seen by this adapter.
    this.btnList = new ArrayList<>(btns);
  }

  @Override
  public int getCount() {
    // A non-null btnList means help mode. Otherwise the entity list is used, which the first
    // constructor stores by reference.
    return btnList != null ? btnList.size() : itemslist.size();
  }

  @Override
  public Object getItem(int position) {
    return btnList != null ? btnList.get(position) : itemslist.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Help mode hands the whole cell to getBtnView, so the code below runs only for
    // ScreenBtnEntity items.
    if (btnList != null) {
      return getBtnView(btnList.get(position), convertView, parent);
    }
    ViewHolder holder;
    ScreenBtnEntity item = itemslist.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.screenbtn_item_gridview, parent, false);
      holder = new ViewHolder();
      holder.img_title = (ImageView) convertView.findViewById(R.id.img_myservice_item);
      holder.tv_title = (TextView) convertView.findViewById(R.id.tv_myservice_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    imageLoader.displayImage(item.getFunc_icon(), holder.img_title, MyConstants.Config.IM_IMAGE_OPTIONS);
    ImageUtil.GRAY(holder.img_title);
    holder.tv_title.setText(item.getFunc_title());
    // The listener is set on the icon alone in this mode, whereas help mode listens on the whole
    // cell.
    holder.img_title.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The "更多" title is checked first and returns early, so that button calls
        // MainActivity.checkGov whatever its func is.
        if (item.getFunc_title().equals("更多")) {
          MainActivity.checkGov();
          return;
        }
        if (item.getFunc().equals("native") || item.getFunc().equals("link")) {
          //native内部原生   link外链接
          AppApplication.CustomProtocol(context, item.getFunc_str(), item.getFunc_title(), null);
        } else if (item.getFunc().equals("subcat")) {
          //栏目列表
          AppApplication.CustomProtocol(context, "langyanews://news/list/" + item.getFunc_str(), item.getFunc_title(), null);
        }
      }
    });
    return convertView;
  }

  /**
   * Binds one BtnItem into a new or recycled cell, using the same holder shape as entity mode. It
   * sets the thumbnail and title and routes taps through UrlRouter with the item's link and title.
   */
  private View getBtnView(BtnItem item, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.screenbtn_item_gridview, parent, false);
      holder = new ViewHolder();
      holder.img_title = (ImageView) convertView.findViewById(R.id.img_myservice_item);
      holder.tv_title = (TextView) convertView.findViewById(R.id.tv_myservice_item);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    imageLoader.displayImage(item.getThumb(), holder.img_title, MyConstants.Config.IM_IMAGE_OPTIONS);
    ImageUtil.GRAY(holder.img_title);
    holder.tv_title.setText(item.getTitle());
    // The listener is replaced on each bind, so a recycled cell opens the link of the item it now
    // shows.
    convertView.setOnClickListener(v -> UrlRouter.with(context).url(item.getLink()).title(item.getTitle()).open());
    return convertView;
  }

  private class ViewHolder {

    private ImageView img_title;
    private TextView tv_title;
  }
}
