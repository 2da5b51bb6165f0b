package com.zaldavia.lyt.fragments;

import android.view.View;

/**
 * The retry cover of F_LeftFun: shows the progress again and reloads the page.
 */
class FunRefreshClickListener implements View.OnClickListener {

	private final F_LeftFun fun;

	FunRefreshClickListener(F_LeftFun fun) {
		this.fun = fun;
	}

	@Override
	public void onClick(View v) {
		fun.loadImage.setVisibility(View.GONE);
		fun.loadText.setVisibility(View.GONE);
		fun.progressBar.setVisibility(View.VISIBLE);
		fun.refreshLayout.setOnClickListener(null);
		fun.webView.loadUrl(fun.url);
	}
}
