package com.zaldavia.lyt.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page of F_LeftFun: links open in place; the loading cover goes once the page is there, a
 * failed load shows the retry cover.
 */
class FunWebViewClient extends WebViewClient {

	private final F_LeftFun fun;

	FunWebViewClient(F_LeftFun fun) {
		this.fun = fun;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fun.loaded = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (fun.loaded) {
			fun.refreshLayout.setVisibility(View.GONE);
			fun.webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		fun.loaded = false;
		F_LeftFun.showLoadFailed(fun);
	}
}
