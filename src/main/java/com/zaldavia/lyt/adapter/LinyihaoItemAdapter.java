/*
 * Binds a list of subscribable channel entries to rows that show an icon, a title, a subscribe
 * button and, in the vertical layout, a description. getView reuses row views through a ViewHolder
 * stored as the view tag, then sets fresh click listeners on every bind. Tapping the icon or the
 * detail area opens the channel's detail page. Tapping the button sends a signed subscribe or
 * unsubscribe request. On success, the button is repainted and the new state is written back into
 * the shared list.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LinyihaoItemAdapter extends BaseAdapter {

    /**
     * One HTTP client is shared by every row. Its SSL socket factory is set once in the
     * constructor, and the Authorization header is added to it before each request.
     */
    private FinalHttp fh = new FinalHttp();

    private Context context = null;
    /**
     * Only the exact string "horizontal" selects the horizontal row layout. Any other value
     * selects the vertical layout, which also binds a description.
     */
    private String direction = "horizontal";
    /**
     * Holds the caller's list by reference. Request callbacks call setIs_sub on its entries so
     * that later binds show the updated state.
     */
    private List<LinyihaoItemEntity> LinyihaoItemList = new ArrayList<LinyihaoItemEntity>();

    private DisplayImageOptions options = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();


    public LinyihaoItemAdapter(Context context, List<LinyihaoItemEntity> LinyihaoItemList, String direction) {
        this.direction = direction;
        this.context = context;
        this.LinyihaoItemList = LinyihaoItemList;
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    @Override
    public int getCount() {
        return this.LinyihaoItemList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the entity, so callers that need the entity must read it
        // from the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches view lookups for a recycled row. tv_desc is looked up only for the vertical layout
     * and stays null in the horizontal one.
     */
    private class ViewHolder {
        public CircularImage cimg_header;
        public LinearLayout layout_dingyue, layout_dingyue_detail;
        public TextView tv_title, tv_desc, tv_subscription, tv_dingyue;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LinyihaoItemEntity linyihaoItem = LinyihaoItemList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            if (direction.equals("horizontal")) {
                convertView = layoutInflater.inflate(R.layout.linyihao_list_item, parent, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.linyihao_list_item_vertical, parent, false);
            }
            holder.layout_dingyue = (LinearLayout) convertView.findViewById(R.id.layout_dingyue_detail);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_dingyue = (TextView) convertView.findViewById(R.id.tv_dingyue);
            holder.cimg_header = (CircularImage) convertView.findViewById(R.id.cimg_header);
            holder.layout_dingyue_detail = (LinearLayout) convertView.findViewById(R.id.layout_dingyue_detail);
            if (!direction.equals("horizontal")) {
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            }
            // The direction is fixed for the adapter's lifetime, so a recycled view always carries
            // a holder that matches its layout.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (linyihaoItem != null) {
            if (!direction.equals("horizontal")) {
                // Runs only for the vertical layout, the same condition under which tv_desc was
                // looked up, so the field is set here.
                holder.tv_desc.setText(linyihaoItem.getDesc());
            }
            holder.tv_title.setText(linyihaoItem.getTitle());
            imageLoader.displayImage(linyihaoItem.getIcon(), holder.cimg_header, MyConstants.Config.IM_IMAGE_OPTIONS);
        }
        // Tags the button with the item bound now. Request callbacks compare against this tag to
        // see whether the row still shows the same item.
        holder.tv_dingyue.setTag(linyihaoItem);
        // An is_sub of 1 shows the subscribed style and label. Any other value, including 0, shows
        // the unsubscribed one. The label text is later read back as the current state.
        if (linyihaoItem.getIs_sub() == 1) {
            holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.linyihao_item_dingyue_background_btn));
            holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.linyihao_item_btn_text_dingyue));
            holder.tv_dingyue.setText("已订阅");
        } else {
            holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.linyihao_item_undingyue_background_btn));
            holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.linyihao_item_btn_text_undingyue));
            holder.tv_dingyue.setText("+订阅");
        }

        //头像被点击
        holder.cimg_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinyihaoItemEntity linyihaoItem = LinyihaoItemList.get(position);
                if (linyihaoItem != null) {
                    AppApplication.CustomProtocol(context, "langyanews://news/subscribe/detail/" + linyihaoItem.getId() , "", null);
                    return;
                }
            }
        });
        // Does the same as the icon click, so tapping the detail area also opens the detail page.
        holder.layout_dingyue_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinyihaoItemEntity linyihaoItem = LinyihaoItemList.get(position);
                if (linyihaoItem != null) {
                    AppApplication.CustomProtocol(context, "langyanews://news/subscribe/detail/" + linyihaoItem.getId() , "", null);
                    return;
                }
            }
        });


        holder.tv_dingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login page, and no request is made.
                if (! UserUtil.islogin()) {
                    //没登录
                    AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                    return;
                }
                int catid = linyihaoItem.getId();
                String url = "https://api.news-app.example/app/linyihao/" + catid ;
                // Collects the token, the timestamp and the nonce for signing. The same timestamp
                // is also sent as a parameter.
                List<String> strings = new ArrayList<String>();
                String nowtimestamp = AppApplication.getTimestamp();
                strings.add(AppApplication.getToken());
                strings.add(nowtimestamp);
                strings.add(AppApplication.getNonce());
                // Sorting puts the three values in lexical order, so the signature input does not
                // depend on the order they were added.
                Collections.sort(strings);
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("timestamp", nowtimestamp);
                ajaxParams.put("signature", Util.getSignature(strings));
                // Adds the header to the shared client right before each request.
                fh.addHeader("Authorization", AppApplication.getHeader_token());
                // The button's current label decides the action. With the subscribed label, a
                // DELETE is sent with the parameters in the query string. Otherwise, a POST is
                // sent with the parameters as the form body.
                if ("已订阅".equals(String.valueOf(holder.tv_dingyue.getText()))) {
                    fh.delete(url + "?" + ajaxParams.getParamString(), new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            // Repaints only if the tag is still this item. A row recycled for
                            // another entry while the request was in flight is left alone.
                            if (holder.tv_dingyue.getTag() == linyihaoItem) {
                                holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.linyihao_item_undingyue_background_btn));
                                holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.linyihao_item_btn_text_undingyue));
                                holder.tv_dingyue.setText("+订阅");
                            }
                            // Updates the list entry even when the row was recycled, so the next
                            // bind of this position shows it as unsubscribed.
                            LinyihaoItemList.get(position).setIs_sub(0);
                        }
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // On failure, neither the button nor the list entry is changed, so the
                            // row keeps showing its previous state.
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                } else {
                    fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            // Uses the same identity check as the unsubscribe path before
                            // switching the button to the subscribed style.
                            if (holder.tv_dingyue.getTag() == linyihaoItem) {
                                holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.linyihao_item_dingyue_background_btn));
                                holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.linyihao_item_btn_text_dingyue));
                                holder.tv_dingyue.setText("已订阅");
                            }
                            // Records the subscription in the list so a later rebind of this
                            // position shows it as subscribed.
                            LinyihaoItemList.get(position).setIs_sub(1);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                }
                return;
            }
        });

        // Returns the inflated or recycled view with its data and listeners bound for this
        // position.
        return convertView;
    }
}
