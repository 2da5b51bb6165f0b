/*
 * Binds each article to a row with its title, input time and thumbnail, plus the special's name
 * given at construction. Universal Image Loader loads the thumbnail with the app's shared display
 * options. A tap hands the article's url and title to AppApplication.CustomProtocol, with null as
 * the last argument.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ZhuanTiNewsEntity;
import com.zaldavia.lyt.other.AppApplication;

import java.util.List;

/**
 * The articles of a CMS special: picture, title, special name and time; a tap opens the article
 * page through the old router.
 */
public class ZhuanTiNewsAdapter extends BaseAdapter {

	private final Context context;
	private final List<ZhuanTiNewsEntity> news;
	/**
	 * A single name shown on every row, since the whole list is one special.
	 */
	private final String catname;

	public ZhuanTiNewsAdapter(Context context, List<ZhuanTiNewsEntity> news, String catname) {
		this.context = context;
		this.news = news;
		this.catname = catname;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	/**
	 * The narrowed return type lets getView read the entity without a cast.
	 */
	@Override
	public ZhuanTiNewsEntity getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout is inflated only for a new row. A recycled row keeps it, and its views
			// are looked up again below.
			convertView = LayoutInflater.from(context).inflate(R.layout.zhuanti_news_item, parent, false);
		}
		final ZhuanTiNewsEntity item = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.new_list_columnname)).setText(catname);
		((TextView) convertView.findViewById(R.id.processtime)).setText(item.getInputtime());
		// Universal Image Loader keys the load on the image view, so a reused row's earlier load
		// does not finish over the new picture.
		ImageLoader.getInstance().displayImage(item.getThumb(), (ImageView) convertView.findViewById(R.id.newsimg),
				MyConstants.Config.IM_IMAGE_OPTIONS);
		// Replaced on each bind, so the captured article always matches the row as it is now
		// shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppApplication.CustomProtocol(context, item.getUrl(), item.getTitle(), null);
			}
		});
		return convertView;
	}
}
