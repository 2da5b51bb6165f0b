/*
 * Shows one web page in a WebView inside this fragment, picking the address from AppConfig.webUrls
 * by the "pos" argument that newInstance stores. onCreateView sets up the WebView, passes it a
 * FunWebViewClient that holds this fragment, and starts the load. showLoadFailed swaps the WebView
 * for a tap-to-retry panel with a FunRefreshClickListener. onDestroyView destroys the WebView
 * before the view hierarchy is torn down.
 */
package com.zaldavia.lyt.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppConfig;
import com.zaldavia.lyt.R;

/**
 * 首页左侧功能页面
 * 
 */
public class F_LeftFun extends Fragment
{

    private View rootView;
    String url;
    ProgressBar progressBar;
    RelativeLayout refreshLayout;
    private WebSettings settings;
    WebView webView;
    ImageView loadImage;
    TextView loadText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        Bundle arg = getArguments();
        // With no arguments, pos stays 0 and the first URL is used; a pos outside webUrls throws
        // ArrayIndexOutOfBoundsException on the next lookup.
        int pos = 0;
        if(arg!=null)
        {
        	pos = arg.getInt("pos");        	
        }
        url = AppConfig.webUrls[pos];
        rootView = inflater.inflate(R.layout.leftfunweb, container, false);

        webView = (WebView) rootView.findViewById(R.id.webview);
        settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); 
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient()); 
    	webView.setWebViewClient(new FunWebViewClient(this));
    	
        refreshLayout = (RelativeLayout) rootView.findViewById(R.id.refreshlayout);
		loadImage  = (ImageView) rootView.findViewById(R.id.loadimg); 
		loadText = (TextView) rootView.findViewById(R.id.loadtxt);
		progressBar = (ProgressBar) rootView.findViewById(R.id.webloadprogressbar);
        // The views that showLoadFailed changes are all looked up above, before loading starts.
        webView.loadUrl(url);
        return rootView;
    }

	@Override
    public void onDestroyView()
    {
        if(webView!=null)
        {
            // The field still points at the destroyed WebView afterwards, so it must not be used
            // again once the view is gone.
            webView.destroy();
        }
        super.onDestroyView();
    }
	
    /**
     * The position is stored under "pos", the same key onCreateView reads back.
     */
    public static F_LeftFun newInstance(int pos) {
    	F_LeftFun f = new F_LeftFun();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        f.setArguments(args);
        return f;
    }

    // 加载失败时显示重新加载的提示，点击后重试
    static void showLoadFailed(F_LeftFun fun) {
        // The WebView and progress bar are hidden, and the retry image and text are shown; each
        // call sets a new click listener that replaces the previous one.
        fun.webView.setVisibility(View.GONE);
        fun.refreshLayout.setVisibility(View.VISIBLE);
        fun.loadImage.setVisibility(View.VISIBLE);
        fun.loadText.setVisibility(View.VISIBLE);
        fun.progressBar.setVisibility(View.GONE);
        fun.refreshLayout.setOnClickListener(new FunRefreshClickListener(fun));
    }
    
   boolean loaded = false;


}
