package com.zaldavia.lyt.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;

import rd.c_2;

/**
 * Each overridden callback runs the base handling first, then posts its EventEnum with an empty
 * payload.
 */
public class JzvdStdOfNewsCard extends JzvdStd{
	public JzvdStdOfNewsCard(Context context) {
		super(context);
		Jzvd.T1=true;
	}
	public JzvdStdOfNewsCard(Context context, AttributeSet attrs){
		super(context,attrs);
		Jzvd.T1=true;
	}
	@Override
	public void E() {
		super.E();
		EventMessage msg=new EventMessage(EventEnum.PlayPause,"");
		c_2.f().q(msg);
	}
	@Override
	public void F() {
		super.F();
		EventMessage msg=new EventMessage(EventEnum.Playing,"");
		c_2.f().q(msg);
	}
	@Override
	public void z() {
		super.z();
		EventMessage msg=new EventMessage(EventEnum.PlayOver,"");
		c_2.f().q(msg);
	}
}
