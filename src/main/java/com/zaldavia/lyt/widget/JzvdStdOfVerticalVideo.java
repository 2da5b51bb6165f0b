package com.zaldavia.lyt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Jzvd.T1 is static, so setting it here affects every Jzvd player.
 */
public class JzvdStdOfVerticalVideo extends JzvdStd{
	public JzvdStdOfVerticalVideo(Context context) {
		super(context);
		Jzvd.T1=true;
	}
	public JzvdStdOfVerticalVideo(Context context, AttributeSet attrs){
		super(context,attrs);
		Jzvd.T1=true;
	}
	@Override
	public void z() {
		super.z();

	}
}
