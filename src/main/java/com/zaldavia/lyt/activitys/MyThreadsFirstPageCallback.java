package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

/** The first page of the list (MyThreadsActivity): shown when it comes, the loading indicators stop when it fails. */
class MyThreadsFirstPageCallback extends AjaxCallBack<String> {
	private final MyThreadsActivity activity;

	MyThreadsFirstPageCallback(MyThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		MyThreadsActivity.showThreads(activity, result);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.loadingView.setVisibility(View.GONE);
		activity.stopLoading();
		Toast.makeText(activity, activity.getString(R.string.checknet), Toast.LENGTH_SHORT).show();
	}
}
