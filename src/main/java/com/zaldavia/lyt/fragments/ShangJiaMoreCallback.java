/*
 * Receives a further merchants page and passes the text to F_ShangJia.appendNews. A failure only
 * stops the loading state.
 */
package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A further page of the merchants list: appended in F_ShangJia.
 */
class ShangJiaMoreCallback extends AjaxCallBack<Object> {

	private final F_ShangJia fragment;

	ShangJiaMoreCallback(F_ShangJia fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object t) {
		super.onSuccess(t);
		// The page is appended only while the fragment still has an activity. The failure path
		// calls stopLoading unconditionally.
		if (fragment.getActivity() != null) {
			F_ShangJia.appendNews(fragment, t.toString());
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		super.onFailure(t, errorNo, strMsg);
		fragment.stopLoading();
	}
}
