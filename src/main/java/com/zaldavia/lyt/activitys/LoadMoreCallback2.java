package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

/** The next page of the short messages (MyPmActivity). */
class LoadMoreCallback2 extends AjaxCallBack<String> {
	private final MyPmActivity activity;

	LoadMoreCallback2(MyPmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		MyPmActivity.showMessages(activity, result);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.refreshingView.setVisibility(View.GONE);
		activity.stopListViews();
		Toast.makeText(activity, activity.getString(R.string.checknet), Toast.LENGTH_SHORT).show();
	}
}
