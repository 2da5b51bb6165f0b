/*
 * Shows a ranked hot-search list in which each row has a 1-based rank number, a title and a flag
 * image. getView records the row's position in a field before creating the row's click listener.
 * The listener reads its SearchHotItem from that field when constructed, then on a tap picks a
 * CustomProtocol target from the item's opentype, special id and id, in that order.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.video.utils.UIUtils;

import java.util.List;

/**
 * 热搜列表适配器
 */
public class SearchHotListAdapter extends BaseAdapter {

  public static final int LIVE_TEXT = 0;
  /**
   * Set in getView just before the listener is created, and read only by hotitemClickListener's
   * field initializer.
   */
  private int position = 0;
  private Context context;
  private List<SearchHotItem> SearchList;
  private static final int VIEW_COUNT = 1;

  public SearchHotListAdapter(Context context, List<SearchHotItem> SearchList) {
    this.context = context;
    this.SearchList = SearchList;
  }

  @Override
  public int getCount() {
    return SearchList.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position as an Integer, not the SearchHotItem.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return LIVE_TEXT; //只有文字一种类型
  }

  @Override
  public int getViewTypeCount() {
    return VIEW_COUNT;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    SearchHotItem news = SearchList.get(position);
    int c = UIUtils.getResources().getColor(R.color.black);
    // Positions 0 to 2 are the top three. Position 2 shows "3" in the v4_search_hot color with the
    // flag visible, while position 3 shows "4" in black with the flag gone.
    if (position <= 2) {
      c = UIUtils.getResources().getColor(R.color.v4_search_hot);
    }
    this.position = position;
    int currType = getItemViewType(position);
    String title = news.getTitle();
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    if (currType == LIVE_TEXT) {
      TextHolder textHolder;
      if (convertView == null) {
        textHolder = new TextHolder();
        convertView = layoutInflater.inflate(R.layout.searchhotmorelistitem, parent, false);
        textHolder.mConvertView = convertView;
        //容器
        textHolder.tv_title = (TextView) convertView.findViewById(R.id.title);
        textHolder.tv_num = (TextView) convertView.findViewById(R.id.num);
        textHolder.img_flag = (ImageView) convertView.findViewById(R.id.flag);
        textHolder.layout_hotitem = (LinearLayout) convertView.findViewById(R.id.hotitem);
        convertView.setTag(textHolder);
      } else {
        textHolder = (TextHolder) convertView.getTag();
      }
      textHolder.tv_title.setText(title);
      textHolder.tv_num.setText(String.valueOf(position + 1));
      textHolder.tv_num.setTextColor(c);
      textHolder.layout_hotitem.setOnClickListener(new hotitemClickListener());
      //前三位显示标记
      if(position>2){
        textHolder.img_flag .setVisibility(View.GONE);
      }else{
        textHolder.img_flag .setVisibility(View.VISIBLE);
      }

    }

    return convertView;
  }

  //热点item点击事件
  class hotitemClickListener implements View.OnClickListener {

    /**
     * Captured once, at construction, from the position field that getView has just written.
     */
    SearchHotItem news = SearchList.get(position);

    @Override
    public void onClick(View v) {
      // The checks run in a fixed order: an opentype "5" item uses its url even if it has a
      // special id, and a non-empty special id wins over a non-zero id.
      if (news.getOpentype().equals("5")) {
        //跳转外链地址
        AppApplication.CustomProtocol(context, news.getUrl(), news.getTitle(),null);
      }else if (!news.getSpecial_id().equals("")) {
        //专题页跳转url拼接
        AppApplication.CustomProtocol(context,"langyanews://news/special/"+news.getSpecial_id(), news.getTitle(),null);
      }else if (news.getId()!=0) {
        //表示文章页
        News_Entity.news n = new News_Entity.news();
        n.setId(String.valueOf(news.getId()));
        n.setOpentype(news.getOpentype());
        n.setTitle(news.getTitle());
        n.setUrl("");
        AppApplication.CustomProtocol(context, news.getUrl(),news.getTitle(),n);
      }
      else{
        //其他情况走跳转路由
        AppApplication.CustomProtocol(context, "langyanews://jump/?url="+news.getUrl(), news.getTitle(),null);
      }
    }
  }

  public class TextHolder {

    public TextView tv_title;
    public TextView tv_num;
    public ImageView img_flag;
    public LinearLayout layout_hotitem;

    public View getConvertView() {
      return mConvertView;
    }
    /**
     * Assigned only when the holder's row is first inflated, so it refers to the row view that
     * carries this holder as its tag.
     */
    private View mConvertView;
  }

}
