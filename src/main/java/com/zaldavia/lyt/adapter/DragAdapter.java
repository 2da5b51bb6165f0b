package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ChannelItem;

import java.util.List;

/**
 * Channels of the old channel editor, one name per grid cell (channel_item). A channel moved in
 * with addItem stays hidden (setVisible(false)) until its fly-in animation ends; setRemove marks
 * the cell that flies out and remove() drops it then.
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChannelItem> channelList;
	/** Whether the last cell is shown; false while a channel flies in. */
	private boolean isVisible = true;
	/** The cell that flies out, -1 when none. */
	private int removePosition = -1;
	private boolean isListChanged = false;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return channelList.get(position);
	}

	public ChannelItem getChannelItem(int position) {
		return getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		TextView text = (TextView) view.findViewById(R.id.text_item);
		text.setText(getItem(position).getName());
		if ((!isVisible && position == channelList.size() - 1) || position == removePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		isListChanged = true;
		notifyDataSetChanged();
	}

	/** Marks the cell at position as leaving; remove() takes it out. */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	public void remove() {
		if (removePosition >= 0 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
			isListChanged = true;
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}

	public List<ChannelItem> getChannelList() {
		return channelList;
	}

	/** Whether a channel was added or removed since the editor opened. */
	public boolean isListChanged() {
		return isListChanged;
	}
}
