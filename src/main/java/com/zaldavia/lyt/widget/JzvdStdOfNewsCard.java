/*
 * Jzvd player that broadcasts its pause, playing and auto-complete states as EventMessage objects
 * with an empty payload on the default EventBus. Each constructor sets the library's static Wi-Fi
 * tip flag to true.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class JzvdStdOfNewsCard extends JzvdStd{
	public JzvdStdOfNewsCard(Context context) {
		super(context);
		Jzvd.WIFI_TIP_DIALOG_SHOWED=true;
	}
	public JzvdStdOfNewsCard(Context context, AttributeSet attrs){
		super(context,attrs);
		Jzvd.WIFI_TIP_DIALOG_SHOWED=true;
	}
	@Override
	public void onStatePause() {
		super.onStatePause();
		// Posted after super so subscribers see the player already in its new state.
		EventMessage msg=new EventMessage(EventEnum.PlayPause,"");
		EventBus.getDefault().post(msg);
	}
	@Override
	public void onStatePlaying() {
		super.onStatePlaying();
		EventMessage msg=new EventMessage(EventEnum.Playing,"");
		EventBus.getDefault().post(msg);
	}
	@Override
	public void onStateAutoComplete() {
		super.onStateAutoComplete();
		EventMessage msg=new EventMessage(EventEnum.PlayOver,"");
		EventBus.getDefault().post(msg);
	}
}
