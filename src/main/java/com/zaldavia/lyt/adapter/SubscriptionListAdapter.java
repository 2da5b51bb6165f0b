/*
 * Binds subscription channels to an AdapterView in one of two layouts, chosen by the direction
 * string. "horizontal" uses the compact item, and any other value uses the vertical item, which
 * adds a description. Each row shows the channel image and name, opens SubscriptionShowActivity
 * from the image or the detail layout, and toggles the subscription with a signed POST from its
 * button. The button's tag holds the channel entity last bound to it, and the network callback
 * checks that tag so a recycled row is not repainted for a channel it no longer shows. The
 * constructor configures the FinalHttp client's SSL socket factory before any request can be made.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SubscriptionShowActivity;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SubscriptionListAdapter extends BaseAdapter {


    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    /**
     * getView calls equals on this value, so it must not be null. It decides both which layout is
     * inflated and whether tv_desc is looked up.
     */
    private String direction = "horizontal";
    private List<SubscribeEntity> Subscribelist = new ArrayList<SubscribeEntity>();

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public SubscriptionListAdapter(Context context, List<SubscribeEntity> Subscribelist,String direction) {
        this.direction = direction;
        this.context = context;
        this.Subscribelist = Subscribelist;
        // The SSL socket factory is set once here, so every post from this adapter uses the same
        // configured client.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    @Override
    public int getCount() {
        return Subscribelist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final SubscribeEntity subscribe = Subscribelist.get(position);
        // Inflation and view lookup happen only for a new row. Since direction is fixed at
        // construction, a recycled row always has the layout that matches it.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            holder = new ViewHolder();
            if(direction.equals("horizontal")){
                convertView = inflater.inflate(R.layout.linyihao_list_item, parent, false);
            }else{
                convertView = inflater.inflate(R.layout.linyihao_list_item_vertical, parent, false);
            }

            holder.layout_dingyue = (LinearLayout)convertView.findViewById(R.id.layout_dingyue_detail);
            holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
            holder.tv_dingyue = (TextView)convertView.findViewById(R.id.tv_dingyue);
            holder.cimg_header = (CircularImage)convertView.findViewById(R.id.cimg_header);

            holder.layout_dingyue_detail = (LinearLayout)convertView.findViewById(R.id.layout_dingyue_detail);
            // tv_desc is looked up only in the vertical layout. In horizontal mode it stays null,
            // so each use of it sits behind the same direction check.
            if(!direction.equals("horizontal")){
                holder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        if (subscribe!=null){
            if(!direction.equals("horizontal")){
                holder.tv_desc.setText(subscribe.getDesc());
            }
            holder.tv_title.setText(subscribe.getCatname());
            imageLoader.displayImage(subscribe.getImage(),holder.cimg_header,MyConstants.Config.IM_IMAGE_OPTIONS);
        }

        // The tag records which channel this button now shows. The request callback compares the
        // tag with its captured entity by reference to detect that the row has been recycled.
        holder.tv_dingyue.setTag(subscribe);
        //判断此订阅号是否订阅
        if(subscribe.is_sub.equals("1")){
            // An is_sub of "1" shows the gray subscribed style. Any other value shows the
            // unsubscribed style from the linyihao drawables and color.
            holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shaper_corner_gray_subscription));
            holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.v3_textcolor_dingyue));
            holder.tv_dingyue.setText("已订阅");
        }else{
            holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.linyihao_item_undingyue_background_btn));
            holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.linyihao_item_btn_text_undingyue));
            holder.tv_dingyue.setText("+订阅");
        }
        //查看订阅号详情
        holder.cimg_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the image and the detail layout start the same activity, passing the id,
                // name, description, image and is_sub under the extras catid, catname, catdesc,
                // catimg and issub.
                Intent intent = new Intent(v.getContext(), SubscriptionShowActivity.class);
                intent.putExtra("catid",subscribe.getCatid());
                intent.putExtra("catname",subscribe.getCatname());
                intent.putExtra("catdesc",subscribe.getDesc());
                intent.putExtra("catimg",subscribe.getImage());
                intent.putExtra("issub",subscribe.getIs_sub());

                v.getContext().startActivity(intent);
            }
        });
        //查看订阅号详情
        holder.layout_dingyue_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SubscriptionShowActivity.class);
                intent.putExtra("catid",subscribe.getCatid());
                intent.putExtra("catname",subscribe.getCatname());
                intent.putExtra("catdesc",subscribe.getDesc());
                intent.putExtra("catimg",subscribe.getImage());
                intent.putExtra("issub",subscribe.getIs_sub());

                v.getContext().startActivity(intent);
            }
        });

        holder.tv_dingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is the same for subscribing and unsubscribing. onSuccess flips the
                // channel's state, and repaints the button while the row's view still shows this
                // channel.
                String url = "https://api.news-app.example/app/news/subscribe/dn/";

                // The four values are sorted as strings before signing, so the signature does not
                // depend on the order they were added. Only catid, timestamp and the signature
                // itself are sent as form fields.
                int catid = subscribe.getCatid();
                List<String> paramNames = new ArrayList<String>();
                String nowtimestamp = AppApplication.getTimestamp();
                paramNames.add(AppApplication.getToken());
                paramNames.add(nowtimestamp);
                paramNames.add(AppApplication.getNonce());
                paramNames.add(String.valueOf(catid));
                Collections.sort(paramNames);
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("catid", String.valueOf(catid));
                ajaxParams.put("timestamp",nowtimestamp);
                ajaxParams.put("signature", Util.getSignature(paramNames));
                // The Authorization header is added to the adapter's client on every tap, just
                // before the post.
                fh.addHeader("Authorization", AppApplication.getHeader_token());

                fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // is_sub is flipped before the recycling check, so the data stays correct
                        // even when the row now shows another channel. getView draws that
                        // channel's button from it the next time the channel is bound.
                        subscribe.is_sub = "1".equals(subscribe.is_sub) ? "0" : "1";
                        // For example, tap channel A, then scroll until the row shows channel B.
                        // The tag now holds B, so only A's flag changes and B's button keeps its
                        // look.
                        if (holder.tv_dingyue.getTag() != subscribe) {
                            return; // the view was reused for another row
                        }

                        //订阅或取消订阅后成功时操作
                        if("已订阅".equals(String.valueOf(holder.tv_dingyue.getText()))){
                            holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_red));
                            holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.radio_selected));
                            holder.tv_dingyue.setText("+订阅");
                        }else{
                            holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_gray));
                            holder.tv_dingyue.setTextColor(Color.WHITE);
                            holder.tv_dingyue.setText("已订阅");
                        }
                    }
                    // A failed request changes neither is_sub nor the button.
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Held in each row's tag so that getView can skip the lookups on recycled rows; tv_desc is
     * filled only for the vertical layout.
     */
    private class ViewHolder {

        public LinearLayout layout_dingyue;
        public TextView tv_title;
        public TextView tv_subscription;
        public CircularImage cimg_header;
        public LinearLayout layout_dingyue_detail;
        public TextView tv_desc;
        public TextView tv_dingyue;
    }

}
