/*
 * Binds subscription channels to a horizontal RecyclerView. Each card shows the channel image and
 * name, and a subscribe button styled from the channel's is_sub flag. Tapping the image or the
 * detail layout opens SubscriptionShowActivity with the channel's details. Tapping the button
 * sends a signed POST with catid, timestamp and signature through the adapter's FinalHttp
 * instance, and the success callback flips is_sub and repaints the button. The list is held by
 * reference, so those is_sub changes land in the caller's SubscribeEntity objects.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SubscriptionShowActivity;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SubscriptionHorListAdapter extends RecyclerView.Adapter<SubscriptionHorListAdapter.ViewHolder> {

	/**
	 * One client serves every card. Each button tap calls addHeader on it before posting.
	 */
	private FinalHttp fh = new FinalHttp();

	private List<SubscribeEntity> Subscribelist = new ArrayList<SubscribeEntity>();
	private Context context = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public SubscriptionHorListAdapter(List<SubscribeEntity> subscribeList,Context mcontext) {
		this.Subscribelist = subscribeList;
		this.context = mcontext;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.linyihao_list_item_horizontal, parent, false);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@SuppressWarnings("ResourceAsColor")
	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// The listeners and callback below capture this entity as final, so each click acts on the
		// channel bound at this moment, not on whatever the holder shows later.
		final SubscribeEntity subscribe = Subscribelist.get(position);
		imageLoader.displayImage(subscribe.getImage(),holder.cimg_header,MyConstants.Config.IM_IMAGE_OPTIONS);
		holder.tv_title.setText(subscribe.getCatname());

		//判断此订阅号是否订阅
		if(subscribe.is_sub.equals("1")){
			// An is_sub of "1" gets the gray subscribed style and the label 已订阅. An is_sub that is
			// not "1" fails the equals check and gets the red +订阅 style below.
			holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shaper_corner_gray_subscription));
			holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.v3_textcolor_dingyue));
			holder.tv_dingyue.setText("已订阅");
		}else{
			holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_red));
			holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.radio_selected));
			holder.tv_dingyue.setText("+订阅");
		}

		//查看订阅号详情
		holder.cimg_header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the image and the detail layout start the same activity, passing the
				// channel's id, name, description, image and is_sub under the extras catid,
				// catname, catdesc, catimg and issub.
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
				// The request is the same for subscribing and unsubscribing. onSuccess reads the
				// item's is_sub to tell which way the state went.
				String url = "https://api.news-app.example/app/news/subscribe/dn/";

				// paramNames holds the values themselves: token, timestamp, nonce and catid. They
				// are sorted as strings before Util.getSignature, so the signature does not depend
				// on the order they were added. The token and nonce go only into the signature,
				// while the form sends catid, timestamp and signature.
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
				fh.addHeader("Authorization", AppApplication.getHeader_token());

				fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);

						//订阅或取消订阅后成功时操作
						if(holder.getAdapterPosition() != position){
							subscribe.is_sub = "1".equals(subscribe.is_sub) ? "0" : "1";
							return;
						}
						// Here is_sub still holds the state from before the request. "1" means the
						// request unsubscribed, so the button turns red with +订阅 and is_sub
						// becomes "0". Otherwise the button turns gray with white text and 已订阅,
						// and is_sub becomes "1".
						if("1".equals(subscribe.is_sub)){
							holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_red));
							holder.tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.radio_selected));
							holder.tv_dingyue.setText("+订阅");
							subscribe.is_sub = "0";
						}else{
							holder.tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_gray));
							holder.tv_dingyue.setTextColor(Color.WHITE);
							holder.tv_dingyue.setText("已订阅");
							subscribe.is_sub = "1";
						}
					}
					// A failed request leaves is_sub and the button exactly as they were.
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}
				});
			}
		});
	}

	@Override
	public int getItemCount() {
		return Subscribelist.size();
	}


	/**
	 * Looks up the card's views once, when the holder is created; RecyclerView then reuses the
	 * holder across positions.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		TextView tv_title;
		TextView tv_dingyue;
		CircularImage cimg_header;
		LinearLayout layout_dingyue_detail;
		LinearLayout layout_dingyue;

		public ViewHolder(View view) {
			super(view);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_dingyue = (TextView) view.findViewById(R.id.tv_dingyue);
			cimg_header = (CircularImage)view.findViewById(R.id.cimg_header);
			layout_dingyue_detail = (LinearLayout)view.findViewById(R.id.layout_dingyue_detail);
			layout_dingyue = (LinearLayout)view.findViewById(R.id.layout_dingyue_detail);
		}
	}

}
