package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.ssp.ImageSelection;
import com.zaldavia.lyt.ssp.PhotoStore;

import java.io.File;
import java.util.ArrayList;

/**
 * The chosen pictures of the tip-off form and an add cell while fewer than 6 are chosen.
 * refresh() also writes the reduced copies (PhotoStore) that the form uploads.
 */
class PhotoGridAdapter extends BaseAdapter {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());

	PhotoGridAdapter(F_Baoliao baoliao, Context context) {
		this.context = context;
	}

	/** Shows the current choice and makes the missing copies in the background. */
	public void refresh() {
		notifyDataSetChanged();
		final ArrayList<String> paths = new ArrayList<String>(ImageSelection.selectedImages);
		AppApplication.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				for (String path : paths) {
					PhotoStore.saveCopy(path);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		});
	}

	@Override
	public int getCount() {
		int count = ImageSelection.selectedImages.size();
		return count < ImageSelection.MAX ? count + 1 : count;
	}

	@Override
	public Object getItem(int position) {
		return position < ImageSelection.selectedImages.size() ? ImageSelection.selectedImages.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = (ImageView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.forum_grid_image_item, parent, false));
		if (position < ImageSelection.selectedImages.size()) {
			Glide.with(context).load(new File(ImageSelection.selectedImages.get(position))).centerCrop().into(cell);
		} else {
			Glide.with(context).clear(cell);
			cell.setImageResource(R.drawable.forum_ic_add);
		}
		return cell;
	}
}
