package com.zaldavia.lyt.activitys;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * First page of a CMS special's news: replaces the list; a failure only ends the loading state.
 */
class ZhuanTiFirstPageCallback extends AjaxCallBack<Object> {

	private final ZhuanTiShowActivity activity;

	ZhuanTiFirstPageCallback(ZhuanTiShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		activity.showNews(t.toString());
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		activity.stopLoading();
	}
}
