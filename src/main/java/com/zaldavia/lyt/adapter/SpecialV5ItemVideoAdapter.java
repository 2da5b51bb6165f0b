/*
 * Feeds a grid of video items. Each cell holds a JzvdStd player set up with the item's video
 * source and a Glide-loaded poster, plus a title. The title's color shows whether the item's id is
 * already in AppApplication.articleList. Cells are recycled through a ViewHolder stored in the
 * view tag, and every bind rewrites the player, poster and title color so a reused cell never
 * keeps the previous item's state.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_video_flow;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.video.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecialV5ItemVideoAdapter extends BaseAdapter {
	private List<SpecialV5Entity_news_video_flow> itemslist;
	private Context context;
	private int position = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	public SpecialV5ItemVideoAdapter(Context context,
			List<SpecialV5Entity_news_video_flow> itemslist) {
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
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SpecialV5Entity_news_video_flow item = itemslist.get(position);

		// Titles start black and switch to the lighter description color when articleList already
		// holds this item's id. Because the color is applied on every bind, a recycled cell cannot
		// keep a read item's color.
		int c = UIUtils.getResources().getColor(R.color.black);

		// 已读的新闻标题使用浅色
		if (AppApplication.articleList.contains(item.getId())) {
			c = UIUtils.getResources().getColor(R.color.v4_news_desc);
		}

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.specialv5_item_gridview_video, parent, false);
			holder = new ViewHolder();

			holder.jzvdStd = (JzvdStd) convertView.findViewById(R.id.jzvd_specialv5_item);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_specialv5_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		holder.tv_title.setText(item.getTitle());

		// This is called on the JzvdStd class rather than on this cell's player.
		JzvdStd.setVideoImageDisplayType(0);
		// The player is set up again on every bind, so a recycled cell always points at the
		// current item's video source.
		holder.jzvdStd.setUp(new JZDataSource(item.getVideoSrc()), 0);

		// The poster goes into the player's own posterImageView: ImageUtil.GRAY runs on it first,
		// then Glide loads the thumbnail into it.
		ImageUtil.GRAY(holder.jzvdStd.posterImageView);
		Glide.with(context).load(item.getThumb()).into(holder.jzvdStd.posterImageView);

		holder.tv_title.setText(item.getTitle());
		holder.tv_title.setTextColor(c);

		return convertView;
	}

	private class ViewHolder {
		private JzvdStd jzvdStd;
		private TextView tv_title;

	}

}
