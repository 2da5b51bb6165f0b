/*
 * The fetched page is parsed into PostListEntity objects and appended to activity.posts. Matching
 * display maps go into activity.listData in the same order, then itemCount, the adapter and the
 * refresh state are updated.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.PostListEntity;
import com.zaldavia.lyt.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

/** A further page of a board (BbsListActivity): appends its threads (rows and posts); an empty page ends paging. */
class LoadMoreCallback extends AjaxCallBack<String> {
	private final BbsListActivity activity;

	LoadMoreCallback(BbsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		List<PostListEntity> more;
		// The body may be an object whose "lists" field holds the list as a string. A
		// JSONException from either step falls back to parsing the whole body as the list.
		try {
			more = JsonUtils.parsePostList(new JSONObject(result).getString("lists"));
		} catch (JSONException e) {
			more = JsonUtils.parsePostList(result);
		}
		activity.posts.addAll(more);
		for (PostListEntity post : more) {
			// Each row holds formatted strings for the list adapter, and replies is prefixed with
			// the repleystr label.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tid", post.getTid());
			map.put("subject", CommonUtils.formatSubject(post.getSubject()));
			map.put("lastpost", CommonUtils.formatPostTime(post.getLastpost()));
			map.put("author", post.getAuthor());
			map.put("replies", activity.context.getString(R.string.repleystr) + post.getReplies());
			activity.listData.add(map);
		}
		// itemCount follows listData's size, so it counts every loaded row, not just the ones from
		// this page.
		activity.itemCount = activity.listData.size();
		activity.adapter.notifyDataSetChanged();
		activity.finishRefresh();
		// An empty page shows the no-more-data footer and turns off pull-to-load, so no further
		// page is requested.
		if (more.isEmpty()) {
			activity.listView.setFooterText(activity.getString(R.string.nomoredata));
			activity.listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		activity.finishRefresh();
		Toast.makeText(activity, activity.getString(R.string.checknet), Toast.LENGTH_SHORT).show();
	}
}
