/*
 * Shows one row per ZhuanTiEntity, with its title and its thumb loaded by ImageLoader using
 * IM_IMAGE_OPTIONS. A given convertView is reused; only a null one makes the layout inflate. Each
 * bind sets the row's click listener again. A tap opens ZhuanTiShowActivity for the entity shown,
 * with its id as catid, its title as catname and its thumb as img.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.ZhuanTiShowActivity;
import com.zaldavia.lyt.bean.ZhuanTiEntity;

import java.util.List;

/**
 * The CMS specials, one picture row each; a tap opens the special's news (ZhuanTiShowActivity with
 * catid, catname and img).
 */
public class EntityListAdapter extends BaseAdapter {

	private final Context context;
	private final List<ZhuanTiEntity> entities;

	public EntityListAdapter(Context context, List<ZhuanTiEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public ZhuanTiEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is no holder: both views are found again on each bind, and a reused row has
			// its text, image and listener overwritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.zhuanti_list_item, parent, false);
		}
		final ZhuanTiEntity entity = getItem(position);
		((TextView) convertView.findViewById(R.id.title)).setText(entity.getTitle());
		ImageLoader.getInstance().displayImage(entity.getThumb(), (ImageView) convertView.findViewById(R.id.img),
				MyConstants.Config.IM_IMAGE_OPTIONS);
		// Set on every bind, not only after inflating, because a reused row must open the entity
		// it shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZhuanTiShowActivity.class);
				// The thumb passed as img is the same URL the row displays.
				intent.putExtra("catid", entity.getId());
				intent.putExtra("catname", entity.getTitle());
				intent.putExtra("img", entity.getThumb());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
