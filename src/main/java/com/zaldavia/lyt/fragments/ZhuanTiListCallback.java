package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * The CMS special list of F_ZhuanTi: shown when it comes, the loading state ends either way.
 */
class ZhuanTiListCallback extends AjaxCallBack<Object> {

	private final F_ZhuanTi fragment;

	ZhuanTiListCallback(F_ZhuanTi fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		if (fragment.getActivity() != null) {
			fragment.onDataReceived(t.toString());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.stopRefreshing();
	}
}
