package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Opens the thread of the tapped row (MyThreadsActivity). The row has no reply count, so the thread is opened by its
 * page address and BbsShowActivity asks the forum for the count.
 */
class MyThreadsItemClickListener implements AdapterView.OnItemClickListener {
	private final MyThreadsActivity activity;

	MyThreadsItemClickListener(MyThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Map)) {
			return;
		}
		Map<?, ?> row = (Map<?, ?>) item;
		Intent intent = new Intent(activity, BbsShowActivity.class);
		intent.putExtra("url", "http://bbs.forum.example/t" + row.get("tid") + "-1-1.html");
		intent.putExtra("title", (String) row.get("subject"));
		activity.startActivity(intent);
	}
}
