package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

/** A further page of the board (BbsFragment): appended; a failure stops the indicators. */
class BbsLoadMoreCallback extends AjaxCallBack<String> {
	private final BbsFragment fragment;

	BbsLoadMoreCallback(BbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		if (fragment.getActivity() != null) {
			BbsFragment.showMorePosts(fragment, result);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		if (fragment.getActivity() != null) {
			fragment.hideLoading();
		}
	}
}
