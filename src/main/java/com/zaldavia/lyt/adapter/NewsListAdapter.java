/*
 * Turns a list of news entries into Android list rows, choosing one of eleven view types per entry
 * from its show type, open type, category id and the adapter's category name. getItemViewType
 * picks the type, and getView then inflates a new row of that type or reuses one. It fills the row
 * through a per-type holder kept in the view's tag, loads images with Glide as rounded bitmaps,
 * and tints the titles of articles already read. Tapping a row goes through dingyueClickListener,
 * which reads the entry at the shared position field, records it as read and passes its URL to
 * AppApplication.CustomProtocol. When deletion is enabled, rows use swipe-menu layouts whose
 * delete button removes the entry from the caller's list and refreshes the adapter. Three row
 * types nest a horizontal RecyclerView whose items are parsed from the entry's description.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.http.entity.News_Entity.news;
import com.zaldavia.lyt.utils.ArticleManage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.video.adapter.VideoAdapter;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.video.utils.UIUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 文章列表适配器
 * 
 */

public class NewsListAdapter extends BaseAdapter {
	private FinalHttp fh = new FinalHttp();
	private Context context;
	/**
	 * Holds the caller's own list, assigned by the constructors rather than copied, so a delete
	 * button removes the entry from the list the caller owns. getCount and getView index straight
	 * into it, and the ArrayList created here is replaced as soon as a constructor runs.
	 */
	private List<news> Newslist = new ArrayList<news>();
	/**
	 * Index of the row getView is binding. dingyueClickListener reads it in its field initializer,
	 * so getView must set it before it creates that row's listener.
	 */
	private int position = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isCanDel = false;// 是否可滑动删除
	/**
	 * catname is one category for the whole list. In getItemViewType it can turn every non-special
	 * entry into a plain video row, and in getView it decides whether the column label is shown.
	 */
	private String catname, inputTime;

	/**
	 * Builds the adapter with swipe deletion off, so only the plain row layouts are inflated and
	 * no delete handlers are attached.
	 */
	public NewsListAdapter(Context context, List<news> newslist, String catname) {
		this.context = context;
		Newslist = newslist;
		this.catname = catname;
	}

	/**
	 * Same as the three-argument constructor, except that b turns on the _del layout variants.
	 * Each of those carries a btnDelete, and its root is cast to SwipeMenuLayout when an entry is
	 * deleted.
	 */
	public NewsListAdapter(Context context, List<news> newslist, String catname,
			boolean b) {
		this.context = context;
		Newslist = newslist;
		this.catname = catname;
		isCanDel = b;
	}

	@Override
	public int getCount() {
		// Read from the shared list on each call, so a removal made by a delete button shows up
		// after notifyDataSetChanged.
		return Newslist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * View type ids run from 0 to 10. The list hands back a recycled convertView only to a row of
	 * the same id, which is why getView can cast the view's tag to the matching holder.
	 */
	public static final int LIVE_IMAGETEXT = 0;
	public static final int LIVE_TEXT = 1;
	public static final int LIVE_BANNER = 2;
	public static final int LIVE_GROUPIMAGE = 3;
	public static final int LIVE_BIGIMAGE = 4;
	public static final int LIVE_VIDEO = 5;
	public static final int LIVE_SPECIAL = 6;
	public static final int LIVE_HORIZONTAL = 7;
	public static final int LIVE_VIDEO_NORMAL = 8;
	public static final int LIVE_SUBSCRIPTION = 9;
	public static final int LIVE_VIDEO_FIRE = 10;
	@Override
	// 根据文章的展示类型返回对应的item布局类型
	public int getItemViewType(int position) {
		news e = Newslist.get(position);
		// The special rule is checked first. Show type "5" with open type "4" or catid "164" gives
		// LIVE_SPECIAL, while show type "5" with open type "1" and catid "12" falls through to
		// LIVE_BIGIMAGE further down.
		if ((e.getOpentype().equals("4") || e.getCatid().equals("164")) && e.getShowtype().equals("5")) {// 专题开放类型
			return LIVE_SPECIAL;
		} else if ("推荐".equals(catname)||"\u54a6\u89c6\u9891".equals(catname)) {
			// This test ignores the entry's show type. In a list whose catname is "推荐" or the
			// second, escaped name, every entry that is not special becomes LIVE_VIDEO_NORMAL.
			return LIVE_VIDEO_NORMAL;
		} else {
			// Maps each show type string to its layout id. For example, "7" gives LIVE_HORIZONTAL
			// (7) and "8" gives LIVE_SUBSCRIPTION (9). Any string not listed, including an empty
			// one, renders as image-and-text.
			switch (e.getShowtype()) {

			case "1": // 文字带图片
				return LIVE_IMAGETEXT;

			case "2":// 纯文字 没图片
				return LIVE_TEXT;

			case "3":// banner

				return LIVE_BANNER;

			case "4": // 多图
				return LIVE_GROUPIMAGE;
			case "5": // 大图
				return LIVE_BIGIMAGE;

			case "6": // 视频
				return LIVE_VIDEO;
			case "7": // 横向滚动
				return LIVE_HORIZONTAL;
			case "8": // 订阅号
				return LIVE_SUBSCRIPTION;
			case "9": // 视频横向列表
				return LIVE_VIDEO_FIRE;

			default:
				return LIVE_IMAGETEXT;

			}
		}

	}

	@Override
	public int getViewTypeCount() {
		// Android requires every id from getItemViewType to be below this count. The ids here run
		// from 0 to 10, so the count is 11.
		return 11;
	}

	// 左侧补0至指定长度
	public static String addZeroForNum(String str, int strLength) {
		// Prepends one "0" per pass until the length reaches strLength. "9" with length 2 becomes
		// "09", while "12" and "123" come back unchanged. A strLength of zero or less also returns
		// the input as it is.
		int strLen = str.length();
		if (strLen < strLength) {
			while (strLen < strLength) {
				StringBuffer sb = new StringBuffer();
				sb.append("0").append(str);// 左补0
				str = sb.toString();
				strLen = str.length();
			}
		}

		return str;
	}

	@SuppressWarnings("unused")
	//根据itemView显示的内容，展示对应的view
	//初始化item view的各个控件，fill value，设置监听
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // The read state, date text and column label are worked out first. The position field is
		 // then set, and only after that is the row for this item's view type inflated or reused
		 // and filled.
		 news item = Newslist.get(position);//根据position获取响应对象
		// Titles default to black and switch to v4_news_desc when the item's id is in
		// AppApplication.articleList. The click listener applies that same color as soon as a row
		// is tapped.
		int setred = UIUtils.getResources().getColor(R.color.black);
		 if(AppApplication.articleList.contains(item.getId())){//说明这篇文章已经阅读过
			 setred = UIUtils.getResources().getColor(R.color.v4_news_desc);
		 }
		// 文章日期
		String newtime = "";
		// Only the first two colon-separated fields are padded, so "9:5" becomes "09:05" and
		// "12:30:45" becomes "12:30". A value without a colon is shown as it is, unless it
		// contains 1900-1-1, in which case the date is left empty.
		if (item.getInputtime().contains(":")) {
			newtime = addZeroForNum(
					item.getInputtime().split(":")[0], 2)
					+ ":"
					+ addZeroForNum(
							item.getInputtime().split(":")[1], 2);

		} else {
			if (item.getInputtime().contains("1900-1-1")) {
				newtime = "";
			} else {
				newtime = item.getInputtime();
			}
		}
		// 文章栏目
		String newCatName = "";
		// The column label stays empty when catname is null or "专题". In any other list it shows
		// the item's own category name.
		if (catname == null) {
		} else if (catname.equals("专题")) {
		} else {
			newCatName = item.getCatname();
		}
		// 记录当前位置，供点击监听获取对应文章
		this.position = position;
		//初始化itemView
		View itemView;
		//判断当前item的类型，渲染对应的view，type不同，item的布局也不同
		//convertView会被复用，同一type的item沿用之前的布局
		int currType = getItemViewType(position);
		String title = item.getTitle();
		ImageTextHolder imageTextHolder;
		TextHolder textHolder;
		BannerHolder bannerHolder;
		GroupImageHolder groupImageHolder;
		BigImageHolder bigImageHolder;
		VideoHolder videoHolder;
		SpecialHolder specialHolder;
		HorizontalHolder horizontalHolder;
		VideoNormalHolder videoNormalHolder;
		SubscriptionHolder subscriptionHolder;
		FireVideoHolder fireVideoHolder;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Each branch either inflates a new row and stores its holder with setTag, or reuses
		// convertView and reads the holder back from the tag. Every dingyueClickListener created
		// below picks up this item through the position field assigned above.
		switch (currType) {
		case LIVE_SPECIAL:
			
			// Special rows have no delete variant, so isCanDel is not consulted here.
			if (convertView == null) {
				itemView = layoutInflater.inflate(
						R.layout.newslist_item_special, parent, false);
				specialHolder = new SpecialHolder();
				specialHolder.tv_title = (TextView) itemView
						.findViewById(R.id.title);
				specialHolder.processtime = (TextView) itemView
						.findViewById(R.id.processtime);
				specialHolder.tv_list_item_pl = (TextView) itemView
						.findViewById(R.id.list_item_pl);
				specialHolder.newsitemLayout = (LinearLayout) itemView
						.findViewById(R.id.news_item_click);
				specialHolder.img_news = (ImageView) itemView
						.findViewById(R.id.bigimg);
				itemView.setTag(specialHolder);

			} else {
				itemView = convertView;
				specialHolder = (SpecialHolder) convertView.getTag();
			}
			ImageUtil.GRAY(specialHolder.img_news);
			// Width and height are reset from MyConstants.Config on every bind, so a reused view
			// always ends up at the big image size.
			LayoutParams paramsspecial = new LayoutParams(
					MyConstants.Config.bigImageWidth,
					MyConstants.Config.bigImageHeight);
			specialHolder.img_news.setLayoutParams(paramsspecial);
			final SpecialHolder holderSpecial = specialHolder;
			
				// Glide hands the bitmap to setResource, which lets the default target set it and
				// then replaces it with a RoundedBitmapDrawable whose corner radius is 10 pixels.
				// holderSpecial is a final copy so the anonymous target can reach the image view.
				Glide.with(context).asBitmap().load(item.getThumb()).into(new BitmapImageViewTarget(specialHolder.img_news) {
					@Override
					protected void setResource(Bitmap resource) {
						super.setResource(resource);
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
						circularBitmapDrawable.setCornerRadius(10);
						holderSpecial.img_news.setImageDrawable(circularBitmapDrawable);
					}
				});
			specialHolder.tv_title.setText(title);
			specialHolder.tv_title.setTextColor(setred);
			specialHolder.processtime.setText(newtime);
			specialHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			break;

		// With isCanDel set, the swipe layout is inflated and its root saved in mConvertView so
		// the delete handler can close the menu. Without it, btnDelete and mConvertView stay null,
		// and the delete block below is gated on the same flag.
		case LIVE_IMAGETEXT:
			if (convertView == null) {
				imageTextHolder = new ImageTextHolder();
				if (isCanDel) {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_imagetext_del, parent, false);
					imageTextHolder.mConvertView = itemView;
					imageTextHolder.btnDelete = (Button) itemView
							.findViewById(R.id.btnDelete);
				} else {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_imagetext, parent, false);
				}
				imageTextHolder.tv_title = (TextView) itemView
						.findViewById(R.id.title);
				imageTextHolder.processtime = (TextView) itemView
						.findViewById(R.id.processtime);
				imageTextHolder.tv_list_columnname = (TextView) itemView
						.findViewById(R.id.new_list_columnname);
				imageTextHolder.tv_list_item_pl = (TextView) itemView
						.findViewById(R.id.list_item_pl);
				imageTextHolder.newsitemLayout = (LinearLayout) itemView
						.findViewById(R.id.news_item_click);
				imageTextHolder.img_news = (ImageView) itemView.findViewById(R.id.newsimg);
				imageTextHolder.tv_dingyue = (TextView) itemView.findViewById(R.id.tv_dingyue);
				imageTextHolder.layoutContent = (LinearLayout) itemView.findViewById(R.id.layoutContent);
				itemView.setTag(imageTextHolder);
			} else {
				itemView = convertView;
				imageTextHolder = (ImageTextHolder) convertView.getTag();
			}
			//灰度图片
			ImageUtil.GRAY(imageTextHolder.img_news);
			final ImageTextHolder holder = imageTextHolder;
			LayoutParams params = new LayoutParams(
					MyConstants.Config.smallImageWidth,
					MyConstants.Config.smallImageHeight);
			imageTextHolder.img_news.setLayoutParams(params);
			// Same rounded-corner target as in the special row, but at the small image size.
			Glide.with(context).asBitmap().load(item.getThumb()).into(new BitmapImageViewTarget(imageTextHolder.img_news) {
				@Override
				protected void setResource(Bitmap resource) {
					super.setResource(resource);
					RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
					circularBitmapDrawable.setCornerRadius(10);
					holder.img_news.setImageDrawable(circularBitmapDrawable);
				}
			});
			imageTextHolder.tv_title.setText(title);
			imageTextHolder.tv_title.setTextColor(setred);
			imageTextHolder.processtime.setText(newtime);
			imageTextHolder.tv_list_item_pl.setText(String.valueOf(item
					.getReadnum()));
			imageTextHolder.tv_list_columnname.setText(newCatName);
			// A new listener is created on every bind, so it refers to this item. The corner label
			// below is hidden when getCorner is empty and shown with its text otherwise. Both
			// branches set visibility because a reused row keeps the previous item's setting.
			imageTextHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			// 设置订阅
			if (item.getCorner().equals("")) {
				imageTextHolder.tv_dingyue.setVisibility(View.GONE);
				
			} else {
				imageTextHolder.tv_dingyue.setVisibility(View.VISIBLE);
				imageTextHolder.tv_dingyue.setText(item.getCorner());
			}
			if (isCanDel) {
				// Removes by the index captured from getView's position parameter, closing the
				// swipe menu first. notifyDataSetChanged then rebinds every row. Removing index 3
				// of 10 leaves 9 entries, and the former index 4 is bound at 3.
				imageTextHolder.btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SwipeMenuLayout viewCache = (SwipeMenuLayout) holder
								.getConvertView();
						viewCache.quickClose();
						Newslist.remove(position);// 移除数据
						notifyDataSetChanged();
					}
				});

			}

			break;
		// Text rows have no image view; otherwise they fill the same fields as the image-and-text
		// rows.
		case LIVE_TEXT:

			if (convertView == null) {
				textHolder = new TextHolder();
				if (isCanDel) {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_text_del, parent, false);
					textHolder.mConvertView = itemView;
					textHolder.btnDelete = (Button) itemView
							.findViewById(R.id.btnDelete);
				} else {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_text, parent, false);
				}

				textHolder.mConvertView = itemView;
				textHolder.tv_title = (TextView) itemView
						.findViewById(R.id.title);
				textHolder.processtime = (TextView) itemView
						.findViewById(R.id.processtime);
				textHolder.tv_list_columnname = (TextView) itemView
						.findViewById(R.id.new_list_columnname);
				textHolder.tv_list_item_pl = (TextView) itemView
						.findViewById(R.id.list_item_pl);
				textHolder.newsitemLayout = (LinearLayout) itemView
						.findViewById(R.id.news_item_click);
				textHolder.tv_dingyue = (TextView) itemView.findViewById(R.id.tv_dingyue);
				itemView.setTag(textHolder);
			} else {
				itemView = convertView;
				textHolder = (TextHolder) convertView.getTag();
			}

			textHolder.tv_title.setText(title);
			textHolder.tv_title.setTextColor(setred);
			textHolder.processtime.setText(newtime);
			textHolder.tv_list_item_pl.setText(String.valueOf(item.getReadnum()));
			textHolder.tv_list_columnname.setText(newCatName);
			textHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			// 设置订阅
			if (item.getCorner().equals("")) {
				textHolder.tv_dingyue.setVisibility(View.GONE);
				
			} else {
				textHolder.tv_dingyue.setVisibility(View.VISIBLE);
				textHolder.tv_dingyue.setText(item.getCorner());
			}
			if (isCanDel) {
				final TextHolder holderText = textHolder;
				// holderText is a final copy so the handler can reach the swipe root of this row.
				textHolder.btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SwipeMenuLayout viewCache = (SwipeMenuLayout) holderText
								.getConvertView();
						viewCache.quickClose();
						Newslist.remove(position);// 移除数据
						notifyDataSetChanged();
					}
				});
			}

			break;

		// Banner rows show only an image, and that image carries the click listener. In
		// dingyueClickListener the title lookup therefore finds nothing and the tint is skipped.
		case LIVE_BANNER:

			if (convertView == null) {
				bannerHolder = new BannerHolder();
				if (isCanDel) {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_banner_del, parent, false);
					bannerHolder.mConvertView = itemView;
					bannerHolder.btnDelete = (Button) itemView
							.findViewById(R.id.btnDelete);
				} else {
					// Without deletion, categories 168 and 169 inflate the big banner layout.
					// catid goes through Integer.parseInt, which throws NumberFormatException for
					// a non-numeric id.
					if (Integer.parseInt(item.getCatid()) == 168
							|| Integer.parseInt(item.getCatid()) == 169) {// 功能大图
						itemView = layoutInflater.inflate(
								R.layout.newslist_item_banner_big, parent,
								false);
					} else {
						itemView = layoutInflater.inflate(
								R.layout.newslist_item_banner, parent, false);
					}

				}

				bannerHolder.img_only = (ImageView) itemView
						.findViewById(R.id.img_only);
				itemView.setTag(bannerHolder);
			} else {
				itemView = convertView;
				bannerHolder = (BannerHolder) convertView.getTag();
			}
			ImageUtil.GRAY(bannerHolder.img_only);
			LayoutParams paramsbanner = new LayoutParams(
					MyConstants.Config.bannerWidth,
					MyConstants.Config.bannerHeight);
			bannerHolder.img_only.setLayoutParams(paramsbanner);
			final BannerHolder holder1 = bannerHolder;
			
			Glide.with(context).asBitmap().load(item.getThumb()).into(new BitmapImageViewTarget(bannerHolder.img_only) {
				@Override
				protected void setResource(Bitmap resource) {
					super.setResource(resource);
					RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
					circularBitmapDrawable.setCornerRadius(10);
					holder1.img_only.setImageDrawable(circularBitmapDrawable);
				}
			});
			bannerHolder.img_only.setOnClickListener(new dingyueClickListener());
			if (isCanDel) {
				// getConvertView is filled only when the deletable layout was inflated, and that
				// is the only case in which this handler is attached.
				bannerHolder.btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SwipeMenuLayout viewCache = (SwipeMenuLayout) holder1
								.getConvertView();
						viewCache.quickClose();
						Newslist.remove(position);// 移除数据
						notifyDataSetChanged();
					}
				});
			}
			break;
		// Unlike the branches above, this branch puts the new row into convertView itself and
		// copies it into itemView at the end.
		case LIVE_GROUPIMAGE:

			if (convertView == null) {
				groupImageHolder = new GroupImageHolder();

				if (isCanDel) {
					convertView = layoutInflater.inflate(
							R.layout.newslist_item_groupimage_del, parent,
							false);
					groupImageHolder.mConvertView = convertView;
					groupImageHolder.btnDelete = (Button) convertView
							.findViewById(R.id.btnDelete);
				} else {
					convertView = layoutInflater.inflate(
							R.layout.newslist_item_groupimage, parent, false);
				}
				groupImageHolder.tv_title = (TextView) convertView
						.findViewById(R.id.title);
				groupImageHolder.processtime = (TextView) convertView
						.findViewById(R.id.processtime);
				groupImageHolder.tv_list_columnname = (TextView) convertView
						.findViewById(R.id.new_list_columnname);
				groupImageHolder.tv_list_item_pl = (TextView) convertView
						.findViewById(R.id.list_item_pl);
				groupImageHolder.newsitemLayout = (LinearLayout) convertView
						.findViewById(R.id.news_item_click);
				groupImageHolder.tv_dingyue = (TextView) convertView.findViewById(R.id.tv_dingyue);
				groupImageHolder.img1 = (ImageView) convertView
						.findViewById(R.id.img1);
				groupImageHolder.img2 = (ImageView) convertView
						.findViewById(R.id.img2);
				groupImageHolder.img3 = (ImageView) convertView
						.findViewById(R.id.img3);

				convertView.setTag(groupImageHolder);
			} else {
				groupImageHolder = (GroupImageHolder) convertView.getTag();
			}

			groupImageHolder.tv_title.setText(title);
			groupImageHolder.tv_title.setTextColor(setred);
			groupImageHolder.processtime.setText(newtime);
			groupImageHolder.tv_list_item_pl.setText(String.valueOf(item
					.getReadnum()));
			// Uses the item's category name directly, so this label is filled even in lists where
			// newCatName would be empty.
			groupImageHolder.tv_list_columnname.setText(item.getCatname());
			// 设置订阅
			if (item.getCorner().equals("")) {
				groupImageHolder.tv_dingyue.setVisibility(View.GONE);
				
			} else {
				groupImageHolder.tv_dingyue.setVisibility(View.VISIBLE);
				groupImageHolder.tv_dingyue.setText(item.getCorner());
			}
			// Clearing all three targets first stops an earlier item's pending load from landing
			// in a reused row. It also leaves unused slots blank when an item has fewer than three
			// thumbs.
			Glide.with(context).clear(groupImageHolder.img1);
			Glide.with(context).clear(groupImageHolder.img2);
			Glide.with(context).clear(groupImageHolder.img3);
			if (item.getThumbs().length > 0) {
				String[] imgs = item.getThumbs();
				int perImageWidth = (MyConstants.Config.EquipmentWidth - 24) / 3;
				int perImageHeight = (int) (perImageWidth * 0.7);
				// Only indexes 0, 1 and 2 are drawn, each into its own view at the small image
				// size. With five thumbs the last two are ignored; with one thumb, img2 and img3
				// stay cleared.
				for (int i = 0; i < imgs.length; i++) {
					if (i == 0) {
						LayoutParams params1 = new LayoutParams(
								MyConstants.Config.smallImageWidth,
								MyConstants.Config.smallImageHeight);
						groupImageHolder.img1.setLayoutParams(params1);
						ImageUtil.GRAY(groupImageHolder.img1);
						final GroupImageHolder holder4 = groupImageHolder;
						Glide.with(context).asBitmap().load(imgs[0]).into(new BitmapImageViewTarget(groupImageHolder.img1) {
							@Override
							protected void setResource(Bitmap resource) {
								super.setResource(resource);
								RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
								circularBitmapDrawable.setCornerRadius(10);
								holder4.img1.setImageDrawable(circularBitmapDrawable);
							}
						});
					}
					if (i == 1) {
						LayoutParams params2 = new LayoutParams(
								MyConstants.Config.smallImageWidth,
								MyConstants.Config.smallImageHeight);
						groupImageHolder.img2.setLayoutParams(params2);
						ImageUtil.GRAY(groupImageHolder.img2);
						final GroupImageHolder holder2 = groupImageHolder;

						Glide.with(context).asBitmap().load(imgs[1]).into(new BitmapImageViewTarget(groupImageHolder.img2) {
							@Override
							protected void setResource(Bitmap resource) {
								super.setResource(resource);
								RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
								circularBitmapDrawable.setCornerRadius(10);
								holder2.img2.setImageDrawable(circularBitmapDrawable);
							}
						});
					}
					if (i == 2) {
						LayoutParams params3 = new LayoutParams(
								MyConstants.Config.smallImageWidth,
								MyConstants.Config.smallImageHeight);
						groupImageHolder.img3.setLayoutParams(params3);
						ImageUtil.GRAY(groupImageHolder.img3);
						final GroupImageHolder holder3 = groupImageHolder;
						Glide.with(context).asBitmap().load(imgs[2]).into(new BitmapImageViewTarget(groupImageHolder.img3) {
							@Override
							protected void setResource(Bitmap resource) {
								super.setResource(resource);
								RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
								circularBitmapDrawable.setCornerRadius(10);
								holder3.img3.setImageDrawable(circularBitmapDrawable);
							}
						});
					}
				}
			}

			groupImageHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			if (isCanDel) {
				// holder5 is a final copy so the handler can reach this row's swipe root.
				final GroupImageHolder holder5 = groupImageHolder;
				groupImageHolder.btnDelete
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								SwipeMenuLayout viewCache = (SwipeMenuLayout) holder5
										.getConvertView();
								viewCache.quickClose();
								Newslist.remove(position);// 移除数据
								notifyDataSetChanged();
							}
						});

			}
			// Either the newly inflated row or the reused convertView from above.
			itemView = convertView;
			break;
		case LIVE_BIGIMAGE:

			if (convertView == null) {
				bigImageHolder = new BigImageHolder();
				if (isCanDel) {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_bigimage_del, parent, false);
					bigImageHolder.mConvertView = itemView;
					bigImageHolder.btnDelete = (Button) itemView
							.findViewById(R.id.btnDelete);
				} else {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_bigimage, parent, false);
				}
				bigImageHolder.tv_title = (TextView) itemView
						.findViewById(R.id.title);
				// Black is set once at inflation; setred below overwrites it on every bind, so the
				// read state also shows on reused rows.
				bigImageHolder.tv_title.setTextColor(UIUtils.getResources()
						.getColor(R.color.black));
				bigImageHolder.processtime = (TextView) itemView
						.findViewById(R.id.processtime);
				bigImageHolder.tv_list_columnname = (TextView) itemView
						.findViewById(R.id.new_list_columnname);
				bigImageHolder.tv_list_item_pl = (TextView) itemView
						.findViewById(R.id.list_item_pl);
				bigImageHolder.newsitemLayout = (LinearLayout) itemView
						.findViewById(R.id.news_item_click);
				bigImageHolder.img_news = (ImageView) itemView
						.findViewById(R.id.bigimg);
				bigImageHolder.tv_dingyue = (TextView) itemView.findViewById(R.id.tv_dingyue);
				itemView.setTag(bigImageHolder);
			} else {
				itemView = convertView;

				bigImageHolder = (BigImageHolder) convertView.getTag();
			}
			// The big image size is applied on each bind before loading, the same as for special
			// rows.
			LayoutParams paramsBig = new LayoutParams(
					MyConstants.Config.bigImageWidth,
					MyConstants.Config.bigImageHeight);
			bigImageHolder.img_news.setLayoutParams(paramsBig);
			ImageUtil.GRAY(bigImageHolder.img_news);
			final BigImageHolder holder2 = bigImageHolder;
			Glide.with(context).asBitmap().load(item.getThumb()).into(new BitmapImageViewTarget(bigImageHolder.img_news) {
				@Override
				protected void setResource(Bitmap resource) {
					super.setResource(resource);
					RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
					circularBitmapDrawable.setCornerRadius(10);
					holder2.img_news.setImageDrawable(circularBitmapDrawable);
				}
			});
			bigImageHolder.tv_title.setText(title);
			bigImageHolder.tv_title.setTextColor(setred);
			bigImageHolder.processtime.setText(newtime);
			bigImageHolder.tv_list_item_pl.setText(String.valueOf(item
					.getReadnum()));
			bigImageHolder.tv_list_columnname.setText(newCatName);
			bigImageHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			// 设置订阅
			if (item.getCorner().equals("")) {
				bigImageHolder.tv_dingyue.setVisibility(View.GONE);
				
			} else {
				bigImageHolder.tv_dingyue.setVisibility(View.VISIBLE);
				bigImageHolder.tv_dingyue.setText(item.getCorner());
			}
			if (isCanDel) {
				final BigImageHolder holderBig = bigImageHolder;
				bigImageHolder.btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SwipeMenuLayout viewCache = (SwipeMenuLayout) holderBig
								.getConvertView();
						viewCache.quickClose();
						Newslist.remove(position);// 移除数据
						notifyDataSetChanged();
					}
				});
			}

			break;
		case LIVE_VIDEO:
			if (convertView == null) {
				videoHolder = new VideoHolder();
				if (isCanDel) {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_video_del, parent, false);
					videoHolder.mConvertView = itemView;
					videoHolder.btnDelete = (Button) itemView
							.findViewById(R.id.btnDelete);
				} else {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_video, parent, false);
				}
				videoHolder.tv_title = (TextView) itemView
						.findViewById(R.id.title);
				videoHolder.processtime = (TextView) itemView
						.findViewById(R.id.processtime);
				videoHolder.tv_list_columnname = (TextView) itemView
						.findViewById(R.id.new_list_columnname);
				videoHolder.tv_list_item_pl = (TextView) itemView
						.findViewById(R.id.list_item_pl);
				videoHolder.newsitemLayout = (LinearLayout) itemView
						.findViewById(R.id.news_item_click);
				videoHolder.jzvdStd = (JzvdStd) itemView
						.findViewById(R.id.player_list_video);
				videoHolder.tv_dingyue = (TextView) itemView.findViewById(R.id.tv_dingyue);
				itemView.setTag(videoHolder);
			} else {
				itemView = convertView;
				videoHolder = (VideoHolder) convertView.getTag();
			}
			videoHolder.jzvdStd.setVideoImageDisplayType(
					JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
			// A new JZDataSource built from video_src is bound on every call, replacing whatever
			// the reused player held before.
			JZDataSource jzDataSource = new JZDataSource(
					item.getVideo_src());
			videoHolder.jzvdStd.setUp(jzDataSource, 0);
			ImageUtil.GRAY(videoHolder.jzvdStd.posterImageView);
			// The player view, not only its poster image, is given the big image size.
			LayoutParams paramsVideo = new LayoutParams(
					MyConstants.Config.bigImageWidth,
					MyConstants.Config.bigImageHeight);
			videoHolder.jzvdStd.setLayoutParams(paramsVideo);
			// 加载缩略图
			Glide.with(context).load(item.getThumb())
					.into(videoHolder.jzvdStd.posterImageView);
			videoHolder.tv_title.setText(title);
			videoHolder.tv_title.setTextColor(setred);
			videoHolder.processtime.setText(newtime);
			videoHolder.tv_list_item_pl.setText(String.valueOf(item
					.getReadnum()));
			videoHolder.tv_list_columnname.setText(newCatName);
			videoHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			// 设置订阅
			if (item.getCorner().equals("")) {
				videoHolder.tv_dingyue.setVisibility(View.GONE);
				
			} else {
				videoHolder.tv_dingyue.setVisibility(View.VISIBLE);
				videoHolder.tv_dingyue.setText(item.getCorner());
			}
			// The handler removes the entry at getView's position and refreshes, as in the other
			// deletable rows.
			if (isCanDel) {
				final VideoHolder holderVideo = videoHolder;
				videoHolder.btnDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						SwipeMenuLayout viewCache = (SwipeMenuLayout) holderVideo
								.getConvertView();
						viewCache.quickClose();
						Newslist.remove(position);// 移除数据
						notifyDataSetChanged();
					}
				});
			}
			break;
		// Horizontal rows have no delete variant.
		case LIVE_HORIZONTAL:

			if (convertView == null) {
				horizontalHolder = new HorizontalHolder();
				convertView = layoutInflater.inflate(
						R.layout.newslist_item_horizontal, parent, false);
				horizontalHolder.horizontalListView = (RecyclerView) convertView
						.findViewById(R.id.id_recycler_view);
				convertView.setTag(horizontalHolder);
			} else {
				horizontalHolder = (HorizontalHolder) convertView.getTag();
			}
			// 渲染图片文字列表
			List<news> hor_list = GsonParse.ParseNewsTempList(item
					.getDescription());
			// A new horizontal LinearLayoutManager and NewsHorAdapter are set on every bind. A
			// reused row therefore shows only the items parsed from the current entry's
			// description.
			LinearLayoutManager hor_selevtorLayoutMannager = new LinearLayoutManager(
					context);
			hor_selevtorLayoutMannager
					.setOrientation(LinearLayoutManager.HORIZONTAL);
			horizontalHolder.horizontalListView
					.setLayoutManager(hor_selevtorLayoutMannager);
			// adapter
			NewsHorAdapter mDemoSelectorAdapter = new NewsHorAdapter(hor_list,
					context);
			horizontalHolder.horizontalListView.setAdapter(mDemoSelectorAdapter);
			itemView = convertView;
			break;
		// Only a title and a player are filled here. No date, read count, column label or corner
		// label is shown for this type.
		case LIVE_VIDEO_NORMAL:

			if (convertView == null) {
				videoNormalHolder = new VideoNormalHolder();
				if (isCanDel) {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_video_normal_del, parent, false);
					videoNormalHolder.mConvertView = itemView;
					videoNormalHolder.btnDelete = (Button) itemView
							.findViewById(R.id.btnDelete);
				} else {
					itemView = layoutInflater.inflate(
							R.layout.newslist_item_video_normal, parent, false);
				}
				videoNormalHolder.tv_title = (TextView) itemView
						.findViewById(R.id.title);
				videoNormalHolder.newsitemLayout = (LinearLayout) itemView
						.findViewById(R.id.news_item_click);
				videoNormalHolder.jzvdStd = (JzvdStd) itemView
						.findViewById(R.id.player_list_video);
				
				itemView.setTag(videoNormalHolder);
			} else {
				itemView = convertView;
				videoNormalHolder = (VideoNormalHolder) convertView.getTag();
			}
			// The player is set up the same way as in LIVE_VIDEO: fill-parent poster, a fresh data
			// source and the big image size.
			videoNormalHolder.jzvdStd.setVideoImageDisplayType(
					JzvdStd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
			JZDataSource normaljzDataSource = new JZDataSource(
					item.getVideo_src());
			videoNormalHolder.jzvdStd.setUp(normaljzDataSource, 0);
			ImageUtil.GRAY(videoNormalHolder.jzvdStd.posterImageView);
			LayoutParams paramsVideoNormal = new LayoutParams(
					MyConstants.Config.bigImageWidth,
					MyConstants.Config.bigImageHeight);
			videoNormalHolder.jzvdStd.setLayoutParams(paramsVideoNormal);
			// 加载缩略图
			Glide.with(context).load(item.getThumb())
					.into(videoNormalHolder.jzvdStd.posterImageView);
			videoNormalHolder.tv_title.setText(title);
			videoNormalHolder.tv_title.setTextColor(setred);
			videoNormalHolder.newsitemLayout
					.setOnClickListener(new dingyueClickListener());
			break;
		// The nested list's items are parsed by GsonParse from the description into
		// SubscribeEntity objects and shown through a new SubscriptionHorListAdapter on every
		// bind.
		case LIVE_SUBSCRIPTION:

			if (convertView == null) {
				subscriptionHolder = new SubscriptionHolder();

				convertView = layoutInflater.inflate(
						R.layout.newslist_item_horizontal_subscription, parent, false);
				subscriptionHolder.subscriptionListView = (RecyclerView) convertView
						.findViewById(R.id.id_recycler_view);
				convertView.setTag(subscriptionHolder);
			} else {
				subscriptionHolder = (SubscriptionHolder) convertView.getTag();
			}
			// 解析横向列表数据
			List<SubscribeEntity> subscriptionlist = GsonParse.ParseSubscribesTempList(item
					.getDescription());
			LinearLayoutManager subscriptionMannager = new LinearLayoutManager(
					context);
			subscriptionMannager
					.setOrientation(LinearLayoutManager.HORIZONTAL);
			subscriptionHolder.subscriptionListView
					.setLayoutManager(subscriptionMannager);
			// adapter
			SubscriptionHorListAdapter subscriptionos = new SubscriptionHorListAdapter(subscriptionlist,
					context);
			subscriptionHolder.subscriptionListView.setAdapter(subscriptionos);
			itemView = convertView;
			break;
		// The nested list's items are parsed from the description into VideoBean objects, and a
		// new VideoAdapter is set on every bind.
		case LIVE_VIDEO_FIRE:

			if (convertView == null) {
				fireVideoHolder = new FireVideoHolder();

				convertView = layoutInflater.inflate(
						R.layout.newslist_item_horizontal_firevideo, parent, false);
				fireVideoHolder.fireVideoListView = (RecyclerView) convertView
						.findViewById(R.id.id_recycler_view);
				convertView.setTag(fireVideoHolder);
			} else {
				fireVideoHolder = (FireVideoHolder) convertView.getTag();
			}
			// 解析横向列表数据
			List<VideoBean> n = GsonParse.ParseVideoBeanTempList(item
					.getDescription());
			LinearLayoutManager fireVideolayoutManager = new LinearLayoutManager(
					context);
			fireVideolayoutManager
					.setOrientation(LinearLayoutManager.HORIZONTAL);
			//填充
			fireVideoHolder.fireVideoListView.setLayoutManager(fireVideolayoutManager);
			// adapter
			VideoAdapter videoadapter = new VideoAdapter(context,n);
			fireVideoHolder.fireVideoListView.setAdapter(videoadapter);
			itemView = convertView;
			break;
		// getItemViewType only returns ids that have a case above, so this branch is reached only
		// if the two drift apart.
		default:
			itemView = convertView;
		}

		// The returned view carries its holder in its tag, which the next bind of the same type
		// reads back.
		return itemView;
	}

	/**
	 * Caches one image-and-text row's views in the row's tag, so rebinding skips findViewById.
	 * btnDelete and mConvertView are filled only for the deletable layout.
	 */
	public class ImageTextHolder {

		public TextView tv_title;// 标题
		public TextView processtime;// 时间
		public TextView tv_list_columnname;// 栏目名
		public TextView tv_list_item_pl;// 评论数量
		private LinearLayout newsitemLayout;
		public ImageView img_news;
		private LinearLayout layoutContent;
		private TextView tv_dingyue;
		private Button btnDelete;
		private View mConvertView;

		/**
		 * Returns the swipe layout root that the delete handler casts to SwipeMenuLayout to close
		 * its menu.
		 */
		public View getConvertView() {
			return mConvertView;
		}

	}

	/**
	 * Caches the views of a text-only row; the deletable layout adds btnDelete.
	 */
	public class TextHolder {

		public TextView tv_title;// 标题
		public TextView processtime;// 时间
		public TextView tv_list_columnname;// 栏目名
		public TextView tv_list_item_pl;// 评论数量
		private LinearLayout newsitemLayout;
		private Button btnDelete;
		private TextView tv_dingyue;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}

	}

	/**
	 * Caches the views of a three-image row; img1 to img3 receive thumbs 0 to 2.
	 */
	public class GroupImageHolder {

		public TextView tv_title;// 标题
		public TextView processtime;// 时间
		public TextView tv_list_columnname;// 栏目名
		private TextView tv_dingyue;
		public TextView tv_list_item_pl;// 评论数量
		private LinearLayout newsitemLayout;

		public ImageView img1;
		public ImageView img2;
		public ImageView img3;
		private Button btnDelete;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}

	}

	/**
	 * Caches a banner row: one image and, when deletion is on, the delete button and the swipe
	 * root.
	 */
	public class BannerHolder {

		public ImageView img_only;
		private Button btnDelete;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}

	}

	/**
	 * Caches the views of a big-image row, including the corner label and optional delete parts.
	 */
	public class BigImageHolder {
		public TextView tv_title;// 标题
		public TextView processtime;// 时间
		public TextView tv_list_columnname;// 栏目名
		public TextView tv_list_item_pl;// 评论数量
		private LinearLayout newsitemLayout;
		public ImageView img_news;
		private TextView tv_dingyue;
		private Button btnDelete;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}
	}

	/**
	 * Caches a video row, whose JzvdStd player receives the data source and the poster image.
	 */
	public class VideoHolder {
		public TextView tv_title;// 标题
		public TextView processtime;// 时间
		public TextView tv_list_columnname;// 栏目名
		public TextView tv_list_item_pl;// 评论数量
		public LinearLayout newsitemLayout;
		private Button btnDelete;
		public JzvdStd jzvdStd;
		private TextView tv_dingyue;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}
	}
	/**
	 * Caches a plain video row: a title, a click area and a player.
	 */
	public class VideoNormalHolder {
		public TextView tv_title;// 标题
		public LinearLayout newsitemLayout;
		private Button btnDelete;
		public JzvdStd jzvdStd;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}
	}
	/**
	 * Caches a special row. getView fills the title, date and image, and attaches the click
	 * listener to newsitemLayout.
	 */
	public class SpecialHolder {

		public TextView tv_title;// 标题
		public TextView processtime;// 时间
		public TextView tv_list_columnname;// 栏目名
		public TextView tv_list_item_pl;// 评论数量
		private LinearLayout newsitemLayout;
		public ImageView img_news;
		private Button btnDelete;
		private View mConvertView;

		public View getConvertView() {
			return mConvertView;
		}
	}

	// 横向列表
	public class HorizontalHolder {

		/**
		 * Nested list of news items parsed from the entry's description.
		 */
		public RecyclerView horizontalListView;

	}
	// 订阅号横向列表
	public class SubscriptionHolder {

		/**
		 * Nested list of subscription entries parsed from the entry's description.
		 */
		public RecyclerView subscriptionListView;

	}
	// 视频横向列表
	public class FireVideoHolder {

		/**
		 * Nested list of video entries parsed from the entry's description.
		 */
		public RecyclerView fireVideoListView;

	}

	

	/**
	 * Fixes one entry when it is created: the field initializer reads Newslist at the outer
	 * position field. The listener must therefore be built after getView sets that field, and it
	 * keeps that entry even if the list shifts later.
	 */
	class dingyueClickListener implements OnClickListener {
		news n = Newslist.get(position);

		@Override
		public void onClick(View v) {
			// Saves the id as read and reloads articleList, which getView checks when it picks the
			// title color on later binds.
			ArticleManage.SaveArticle(context, n.getId());
			AppApplication.articleList = ArticleManage.GetArticleList(context);
			// findViewById searches v and its children. Where the listener sits on
			// news_item_click, the title is found and tinted at once; on a banner image nothing
			// matches, and the null check skips the tint.
			TextView title = (TextView) v.findViewById(R.id.title);
			if(title!=null){
				title.setTextColor(UIUtils.getResources().getColor(R.color.v4_news_desc));
			}
			// Open type "5" passes null instead of the entry to CustomProtocol. Every other open
			// type passes the entry along with its URL and title.
			if (n.getOpentype().equals("5")) {
					AppApplication.CustomProtocol(context, n.getUrl(),
							n.getTitle(), null);
			}else {
					AppApplication.CustomProtocol(context, n.getUrl(),
							n.getTitle(), n);
			}
		}

	}

	// 处理是否首次显示
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * A static synchronized list shared by all instances and threads, so each image URI fades
		 * in only on its first completed load while the process lives.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A load that ends with a null bitmap is skipped without being recorded, so a later
			// successful load of the same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms, then records the URI so later displays of it
					// appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
