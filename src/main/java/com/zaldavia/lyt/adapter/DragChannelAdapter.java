package com.zaldavia.lyt.adapter;

import android.content.Context;

import com.zaldavia.lyt.bean.ChannelItem;

import java.util.List;

/**
 * The channels not chosen in ChannelActivity; the cells work as in DragAdapter.
 */
public class DragChannelAdapter extends DragAdapter {

	public DragChannelAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
