/*
 * Lists score-exchange records, each showing a title, a score price and a circular thumbnail.
 * getView stores the current position in a field before building the click listeners, and each
 * listener reads its record from that field when it is constructed. A tap on any of the five row
 * views opens NewsShowActivity on a bill page URL built from the record's id.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.bean.ScoreExchangeEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ScoreExchangeAdapter extends BaseAdapter{
	
	private TextView tv_title;
	private TextView tv_num;
	private TextView tv_createDate;
	
	private List<ScoreExchangeEntity> list = new ArrayList<ScoreExchangeEntity>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Written by getView just before the listeners are created, and read only by
	 * ScoreClickListener's field initializer, so that order ties each listener to the row being
	 * bound.
	 */
	private int position = 0;
	private Context context;
	
	public ScoreExchangeAdapter(List<ScoreExchangeEntity> list,Context context){
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the ScoreExchangeEntity, so callers of getItem
		// get back only the index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ScoreExchangeEntity npl = list.get(position);
		
		this.position = position;
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(R.layout.activity_scoreexchange_item, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.iv_GoodGo = (ImageView) convertView.findViewById(R.id.iv_go);
			holder.iv_GoodsHeader = (CircularImage) convertView.findViewById(R.id.cimg_header);
			holder.layout_go = (LinearLayout) convertView.findViewById(R.id.layout_go);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_title.setText(npl.getTitle());
		// The score is wrapped in a fixed label, so a score of 200 shows as "支付金额：200积分".
		holder.tv_score.setText("支付金额："+String.valueOf(npl.getScore())+"积分");
		imageLoader.displayImage(npl.getThumb(), holder.iv_GoodsHeader, MyConstants.Config.IM_IMAGE_OPTIONS);
		
		// Five separate listener instances are made, but each one captures the same record at
		// construction, so tapping any part of the row opens the same bill.
		holder.tv_score.setOnClickListener(new ScoreClickListener());
		holder.iv_GoodGo.setOnClickListener(new ScoreClickListener());
		holder.tv_title.setOnClickListener(new ScoreClickListener());
		holder.iv_GoodsHeader.setOnClickListener(new ScoreClickListener());
		holder.layout_go.setOnClickListener(new ScoreClickListener());
		return convertView;
	}
	
	class ScoreClickListener implements View.OnClickListener {
		/**
		 * Evaluated once, when the listener is constructed, using the position field that getView
		 * has just set.
		 */
		ScoreExchangeEntity see = list.get(position);
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The record's id is appended after the bill path, so id 42 ends the URL with
			// "/bill/42".
			String newurl = "http://app.example/score.html#/bill/"+see.getId();
			intent.setClass(context, NewsShowActivity.class);
			intent.putExtra("url", newurl);
			// isouturl is "1" here, unlike the empty string the menu grid passes.
			intent.putExtra("isouturl", "1");
			context.startActivity(intent);
		}
	}
	
	private class ViewHolder {
		public TextView tv_score;
		public CircularImage iv_GoodsHeader;
		public ImageView iv_GoodGo;
		public TextView tv_title;
		public LinearLayout layout_go;
	}
}
