package com.zaldavia.lyt;

import android.content.Intent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.other.AppApplication;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launch ad of the old launch screen ({"thumb": image, "link": app link or web address}):
 * shows the image on top; a tap opens the main screen with the link's screen over it. Without an ad the screen
 * keeps its bottom picture only.
 */
class AdLoadCallback extends AjaxCallBack<Object> {

	private final SlidActivity activity;

	AdLoadCallback(SlidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		try {
			activity.adJson = new JSONObject(t.toString());
		} catch (JSONException e) {
			return;
		}
		final String link = activity.adJson.optString("link");
		ImageLoader.getInstance().displayImage(activity.adJson.optString("thumb"), activity.topImage);
		if (link.length() > 0) {
			activity.topImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.handler.removeMessages(SlidHandler.MSG_DONE);
					activity.startActivity(new Intent(activity, MainActivity.class));
					AppApplication.CustomProtocol(activity, link, "", null);
					activity.finish();
				}
			});
		}
	}
}
