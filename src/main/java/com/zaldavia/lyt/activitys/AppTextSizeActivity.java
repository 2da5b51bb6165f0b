/*
 * Lets the user choose an app text size on a seek bar while a WebView preview page shows the
 * result. initView reads the saved size key from the appset preferences and falls back to Middle.
 * initData loads the preview and sets the seek bar position and the WebView text zoom to match
 * that key. It then listens for section changes, applies the new zoom and writes the matching key
 * back under textsize.
 */
package com.zaldavia.lyt.activitys;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewClientCompat;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.warkiz.widget.IndicatorSeekBar;

public class AppTextSizeActivity extends AppActivity {
    private WebSettings webSettings;
    private WebView webview;

    IndicatorSeekBar continuous;
    private SharedPreferences preferences;
    private SharedPreferences tspreferences;

    /**
     * Holds the saved size key: Large, Big, Middle or Small. Any other value matches no branch in
     * initData, so the seek bar and zoom keep their layout defaults.
     */
    String tssetcur="";
    @Override
    public int getLayoutId() {
        return R.layout.apptextsize;
    }

    @Override
    public void initView() {
        continuous=findViewById(R.id.seekbar_textsize);
        webview=findViewById(R.id.webview);

        tspreferences=getSharedPreferences("appset",MODE_PRIVATE);
        tssetcur=tspreferences.getString("textsize","Middle");
    }

    @Override
    public void initData() {
        webSettings=webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.loadUrl("https://www.newsapp.example/app/ts.html");

        // Keeps every http or https navigation inside this WebView by loading it here. Both
        // overloads return true, so links with any other scheme, or a null scheme, are dropped.
        webview.setWebViewClient(new WebViewClientCompat() {

            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, WebResourceRequest request) {
                try{
                    Uri url = request.getUrl();

                    if (url.getScheme()!=null && (url.getScheme().equals("http")||url.getScheme().equals("https"))){
                        view.loadUrl(url.toString());
                    }
                }
                catch (Exception e){
                }
                return true;
            }
            // This is the deprecated String form of the same callback, and it applies the same
            // rule by checking the URL prefix.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try{
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    }
                }
                catch (Exception e){
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceErrorCompat error) {
                super.onReceivedError(view, request, error);
            }
        });

        // Maps the stored key to a seek bar position and a zoom percent so the preview opens at
        // the saved size. For example, Big gives position 3 and 150%.
        if(tssetcur.equals("Large")) {
            continuous.setProgress(4);
            webSettings.setTextZoom(200);
        }
        if(tssetcur.equals("Big")) {
            continuous.setProgress(3);
            webSettings.setTextZoom(150);
        }
        if(tssetcur.equals("Middle")) {
            continuous.setProgress(2);
            webSettings.setTextZoom(100);
        }
        if(tssetcur.equals("Small")) {
            continuous.setProgress(1);
            webSettings.setTextZoom(75);
        }

        continuous.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override public void onStartTrackingTouch(IndicatorSeekBar seekBar, int progress) {
            }
            // progressFloat is a String compared against the four section labels. Each label maps
            // to the same zoom and key as the startup mapping.
            @Override public void onSectionChanged(IndicatorSeekBar seekBar, int progress, String progressFloat, boolean fromUserTouch) {

                // If the label matches no case, textsize stays empty and an empty string is saved.
                String textsize="";
                switch (progressFloat){
                    case "特大字号":
                        webSettings.setTextZoom(200);
                        textsize="Large";
                        break;
                    case "大字号":
                        webSettings.setTextZoom(150);
                        textsize="Big";
                        break;
                    case "中字号":
                        webSettings.setTextZoom(100);
                        textsize="Middle";
                        break;
                    case "小字号":
                        webSettings.setTextZoom(75);
                        textsize="Small";
                        break;
                }
                //写入缓存
                preferences=getSharedPreferences("appset",MODE_PRIVATE);
                SharedPreferences.Editor editor=preferences.edit();
               editor.putString("textsize",textsize);
                // commit writes synchronously, so the new key is stored before the listener
                // returns. initView reads it the next time this screen opens.
                editor.commit();
            }

            @Override public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
            }

            @Override public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
    }
}
