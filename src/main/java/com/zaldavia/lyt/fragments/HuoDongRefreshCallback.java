/*
 * Receives the first page of the events list and passes the response text to showNews. A parse
 * error and a network failure both end in hideLoading.
 */
package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * The first page of the events list: replaces what F_HuoDong shows.
 */
class HuoDongRefreshCallback extends AjaxCallBack<Object> {

	private final F_HuoDong fragment;

	HuoDongRefreshCallback(F_HuoDong fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		// The response is dropped once the fragment has lost its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		try {
			fragment.showNews(t.toString(), false);
		} catch (JSONException e) {
			fragment.hideLoading();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.hideLoading();
	}
}
