package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaldavia.lyt.activitys.ImageGridAdapter;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.ssp.ImageSelection;
import com.zaldavia.lyt.ssp.PhotoStore;

import java.util.ArrayList;

/**
 * The picture grid of the tip-off form (the cells of ImageGridAdapter); refresh() also writes the
 * reduced copies (PhotoStore) that the form uploads.
 */
class PhotoGridAdapter extends ImageGridAdapter {
	private final Handler main = new Handler(Looper.getMainLooper());

	PhotoGridAdapter(F_Baoliao baoliao, Context context) {
		super(baoliao.getActivity(), context);
	}

	/** Shows the current choice and makes the missing copies in the background. */
	@Override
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
}
