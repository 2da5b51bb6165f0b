/*
 * Handles the answer to the board's first-page request. A reply that parses is passed to the
 * fragment to show and cache. A request failure or a JSON error stops the loading indicators and
 * shows the "check network" toast.
 */
package com.zaldavia.lyt.fragments;

import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/** The first page of the board (BbsFragment): shown and cached; a failure stops the indicators. */
class BbsRefreshCallback extends AjaxCallBack<String> {
	private final BbsFragment fragment;

	BbsRefreshCallback(BbsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result) {
		// The answer can arrive after the fragment has left its activity; then there are no views
		// to fill.
		if (fragment.getActivity() == null) {
			return;
		}
		try {
			// The catid goes in as text, as the fragment's showPosts takes it.
			fragment.showPosts(result, false, String.valueOf(fragment.catid));
		} catch (JSONException e) {
			// A reply that is not valid JSON takes the same path as a network failure.
			onFailure(e, 0, result);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		// Without an activity there is no context for the toast, so nothing is shown.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.hideLoading();
		Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.checknet), Toast.LENGTH_SHORT).show();
	}
}
