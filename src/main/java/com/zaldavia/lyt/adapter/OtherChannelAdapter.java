package com.zaldavia.lyt.adapter;

import android.content.Context;

import com.zaldavia.lyt.bean.ChannelItem;

import java.util.List;

/**
 * The chosen channels in ChannelActivity; the cells work as in DragAdapter.
 */
public class OtherChannelAdapter extends DragAdapter {

	public OtherChannelAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}
}
