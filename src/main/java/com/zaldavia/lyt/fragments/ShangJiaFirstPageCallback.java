/*
 * Receives the first page of the merchants list and hands the response to showNews. Parse errors
 * and network failures both end in stopLoading.
 */
package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * The first page of the merchants list: replaces what F_ShangJia shows.
 */
class ShangJiaFirstPageCallback extends AjaxCallBack<Object> {

	private final F_ShangJia fragment;

	ShangJiaFirstPageCallback(F_ShangJia fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		// A detached fragment ignores the response.
		if (fragment.getActivity() == null) {
			return;
		}
		try {
			fragment.showNews(t.toString(), false);
		} catch (JSONException e) {
			fragment.stopLoading();
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.stopLoading();
	}
}
