package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.view.View;

/**
 * The title button of a CMS special: closes the screen.
 */
class ZhuanTiBackClickListener implements View.OnClickListener {

	private final Activity activity;

	ZhuanTiBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
