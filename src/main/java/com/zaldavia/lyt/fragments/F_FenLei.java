/*
 * Builds a plain list of category names from AppConfig.channels and returns it as the fragment's
 * whole view. A tap on a row looks up the channel at the same index and opens FenLeiListActivity,
 * passing that channel's catid and name as extras.
 */
package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaldavia.lyt.activitys.FenLeiListActivity;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

/**
 * 分类: the CMS categories of the old shop home (AppConfig.channels); a tap opens the category's
 * list (FenLeiListActivity with catid and catname).
 */
public class F_FenLei extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		// The names are added in the order of AppConfig.channels, so a row's position is also its
		// index in that list.
		List<String> names = new ArrayList<String>();
		for (AppConfig.Channel channel : AppConfig.channels) {
			names.add(channel.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes AppConfig.channels directly. This only matches the
				// right row while the list is in the order it had when the adapter was built.
				AppConfig.Channel channel = AppConfig.channels.get(position);
				Intent intent = new Intent(getActivity(), FenLeiListActivity.class);
				intent.putExtra("catid", channel.getCatid());
				intent.putExtra("catname", channel.getName());
				startActivity(intent);
			}
		});
		return listView;
	}
}
