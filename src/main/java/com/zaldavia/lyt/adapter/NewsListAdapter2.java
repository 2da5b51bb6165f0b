package com.zaldavia.lyt.adapter;

import android.content.Context;

import com.zaldavia.lyt.http.entity.News_Entity;

import java.util.List;

/**
 * The merchants list of the old shop home (F_ShangJia): its rows are drawn as the news list's.
 */
public class NewsListAdapter2 extends NewsListAdapter {

	public NewsListAdapter2(Context context, List<News_Entity.news> newslist, String catname) {
		super(context, newslist, catname);
	}
}
