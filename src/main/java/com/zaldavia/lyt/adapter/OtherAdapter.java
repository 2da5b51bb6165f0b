package com.zaldavia.lyt.adapter;

import android.content.Context;

import com.zaldavia.lyt.bean.ChannelItem;

import java.util.List;

/**
 * A group of channels not chosen (recommended, departments, counties) in the old news tab's
 * channel editor; the cells work as in DragAdapter.
 */
public class OtherAdapter extends DragAdapter {

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
