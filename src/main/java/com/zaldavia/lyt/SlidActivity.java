/*
 * Shows a full-screen screen without a title bar, with a bottom image decoded from a drawable
 * resource, and starts ad loading as soon as it is created. onCreate creates a SlidHandler, starts
 * a background thread running AdLoadRunnable, and issues an HTTP GET to the Android ad endpoint
 * whose response goes to AdLoadCallback; each of the three is handed this activity.
 */
package com.zaldavia.lyt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.zaldavia.lyt.utils.CommonUtils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import config.AppConfig;

import org.json.JSONObject;

public class SlidActivity extends Activity {
	ImageView topImage;
	Handler handler;
	JSONObject adJson;
	FinalBitmap bitmapLoader;
	private Runnable adRunnable=new AdLoadRunnable(this);
	/**
	 * Built at construction from adRunnable, which is declared above it and so is already assigned
	 * when this initializer runs. The thread is started only in onCreate.
	 */
	Thread loaderThread = new Thread(adRunnable);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.slide);
		topImage = (ImageView) findViewById(R.id.topimg);
		ImageView bottomImage = (ImageView) findViewById(R.id.bottomimg);
		Bitmap splashBottom = CommonUtils.readBitmap(SlidActivity.this,R.drawable.slidbottom);
		bottomImage.setImageBitmap(splashBottom);
		handler=new SlidHandler(this);
		loaderThread.start();
		FinalHttp fh = new FinalHttp();
		bitmapLoader = FinalBitmap.create(this);
		fh.get(AppConfig.apiBaseUrl+"appapi/adv/app_adv_android.html",new AdLoadCallback(this));
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super skips the default back-key handling here.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
