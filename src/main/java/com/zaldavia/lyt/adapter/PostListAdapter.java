/*
 * Binds each thread entry to a row of subject, author, formatted last-post time and reply count.
 * Each row gets a click handler that starts the thread screen with the thread's id, subject and
 * reply count as extras.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.BbsShowActivity;
import com.zaldavia.lyt.bean.PostListEntity;
import com.zaldavia.lyt.utils.TimeUtils;

import java.util.List;

/** The threads of a forum board (BbsFragment); a tapped thread opens in BbsShowActivity. */
public class PostListAdapter extends BaseAdapter {
	private final Context context;
	private final List<PostListEntity> posts;

	public PostListAdapter(Context context, List<PostListEntity> posts) {
		this.context = context;
		this.posts = posts;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when there is one. The rows keep no holder, so each bind looks
		// its four text views up again.
		View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.bbspostlist_item, parent, false);
		// Final so that the click listener below can capture the post of this position.
		final PostListEntity post = posts.get(position);
		((TextView) view.findViewById(R.id.subject)).setText(post.getSubject());
		((TextView) view.findViewById(R.id.author)).setText(post.getAuthor());
		((TextView) view.findViewById(R.id.lastpost)).setText(TimeUtils.formatTime(post.getLastpost()));
		((TextView) view.findViewById(R.id.replies)).setText(context.getString(R.string.repleystr) + post.getReplies());
		// The listener is replaced on every bind, so a recycled row opens the thread it now shows
		// and not the one it showed earlier.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BbsShowActivity.class);
				// The keys tid, title and replies are the same ones TujiListAdapter uses for the
				// same screen.
				intent.putExtra("tid", post.getTid());
				intent.putExtra("title", post.getSubject());
				intent.putExtra("replies", post.getReplies());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
