/*
 * Feeds a grid of picture items to an AdapterView. Each cell shows the item's title and a
 * thumbnail that Glide loads and then redraws with rounded corners. A tap on the cell's click
 * layout hands the item to AppApplication.CustomProtocol. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag, so findViewById runs only once for each inflated cell. The
 * item list is held by reference, not copied, and the inner click listener reads the enclosing
 * adapter's context.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_pic_flow;
import com.zaldavia.lyt.utils.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SpecialV5ItemPicAdapter extends BaseAdapter {
	private List<SpecialV5Entity_news_pic_flow> itemslist;
	private Context context;
	private int position = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	public SpecialV5ItemPicAdapter(Context context,
			List<SpecialV5Entity_news_pic_flow> itemslist) {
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
		// The row index doubles as the id, so an id stays tied to an item only while the list
		// order does not change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SpecialV5Entity_news_pic_flow item = itemslist.get(position);

		ViewHolder holder = null;
		// A null convertView means no recycled cell is available. The freshly inflated cell stores
		// its ViewHolder in its tag, so later reuse can skip the three view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.specialv5_item_gridview_pic, parent, false);
			holder = new ViewHolder();

			holder.img_title = (ImageView) convertView.findViewById(R.id.img_specialv5_item);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_specialv5_item);
			holder.newsitemLayout = (LinearLayout) convertView.findViewById(R.id.news_item_click);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tv_title.setText(item.getTitle());

		ImageUtil.GRAY(holder.img_title);

		// A new listener is set on every bind, so a recycled cell never keeps the click target of
		// the item it showed before.
		holder.newsitemLayout.setOnClickListener(new NewsItemClickListener(item));

		// The anonymous Glide target below captures the holder, so it is copied into a final local
		// first.
		final ViewHolder holder1 = holder;
		// Glide decodes the thumbnail as a Bitmap so that setResource can wrap it. The super call
		// first shows the plain bitmap, which is then replaced by a RoundedBitmapDrawable with a
		// 10-pixel corner radius.
		Glide.with(context).asBitmap().load(item.getThumb()).into(new BitmapImageViewTarget(holder.img_title) {
			@Override
			protected void setResource(Bitmap resource) {
				super.setResource(resource);
				RoundedBitmapDrawable circularBitmapDrawable =
						RoundedBitmapDrawableFactory.create(context.getResources(), resource);
				circularBitmapDrawable.setCornerRadius(10);
				holder1.img_title.setImageDrawable(circularBitmapDrawable);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView img_title;
		private TextView tv_title;
		public LinearLayout newsitemLayout;

	}

	// 点击新闻事件跳到另一个界面
	class NewsItemClickListener implements View.OnClickListener {
		SpecialV5Entity_news_pic_flow news;

		NewsItemClickListener(SpecialV5Entity_news_pic_flow news) {
			this.news = news;
		}

		@Override
		public void onClick(View v) {
			// Opentype "5" passes only the url and title, with a null news object. Every other
			// type builds a News_Entity.news carrying the id, title, catid, url, opentype and
			// showtype, with the numeric id and catid turned into strings.
			if (news.getOpentype().equals("5")) {
				AppApplication.CustomProtocol(context, news.getUrl(), news.getTitle(), null);
			} else {
				News_Entity.news ss = new News_Entity.news();
				ss.setId(String.valueOf(news.getId()));
				ss.setTitle(news.getTitle());
				ss.setCatid(String.valueOf(news.getCatid()));
				ss.setUrl(news.getUrl());
				ss.setOpentype(news.getOpentype());
				ss.setShowtype(news.getShowtype());

				AppApplication.CustomProtocol(context, news.getUrl(), news.getTitle(), ss);

			}
		}

	}
}
