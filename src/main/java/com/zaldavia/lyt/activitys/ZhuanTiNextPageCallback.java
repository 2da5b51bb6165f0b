package com.zaldavia.lyt.activitys;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A further page of a CMS special's news: appended to the list.
 */
class ZhuanTiNextPageCallback extends AjaxCallBack<Object> {

	private final ZhuanTiShowActivity activity;

	ZhuanTiNextPageCallback(ZhuanTiShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		ZhuanTiShowActivity.appendNews(activity, t.toString());
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.stopLoading();
	}
}
