/*
 * Jzvd standard player for vertical video that marks the Wi-Fi tip dialog as already shown when
 * created. Its auto-complete override only calls the library method.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Jzvd.WIFI_TIP_DIALOG_SHOWED is static, so setting it here affects every Jzvd player.
 */
public class JzvdStdOfVerticalVideo extends JzvdStd{
	public JzvdStdOfVerticalVideo(Context context) {
		super(context);
		Jzvd.WIFI_TIP_DIALOG_SHOWED=true;
	}
	public JzvdStdOfVerticalVideo(Context context, AttributeSet attrs){
		super(context,attrs);
		Jzvd.WIFI_TIP_DIALOG_SHOWED=true;
	}
	@Override
	public void onStateAutoComplete() {
		super.onStateAutoComplete();

	}
}
