/*
 * Receives a further page of the events list and passes the raw response text to
 * F_HuoDong.showMoreNews. On failure it calls hideLoading on the fragment.
 */
package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A further page of the events list: appended in F_HuoDong.
 */
class HuoDongLoadMoreCallback extends AjaxCallBack<Object> {

	private final F_HuoDong fragment;

	HuoDongLoadMoreCallback(F_HuoDong fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		// A null activity means the fragment is no longer attached, so the response is dropped.
		// The failure path below has no such check.
		if (fragment.getActivity() != null) {
			F_HuoDong.showMoreNews(fragment, t.toString());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.hideLoading();
	}
}
