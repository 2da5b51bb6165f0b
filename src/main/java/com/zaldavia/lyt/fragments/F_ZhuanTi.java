/*
 * Shows a list of topic entries fetched from the server. onCreateView inflates the layout, sets up
 * the list with both pull gestures off and starts requestList. onDataReceived takes the response
 * text, parses it into entries, installs a fresh adapter, hides the loading overlay and only then
 * turns pull-to-refresh on, so a pull runs onRefresh and repeats the same request.
 */
package com.zaldavia.lyt.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.EntityListAdapter;
import com.zaldavia.lyt.bean.ZhuanTiEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class F_ZhuanTi extends Fragment implements XListViewListener{
	private FinalHttp httpClient = new FinalHttp();
	private View rootView;
	private EntityListAdapter adapter;
	private List<ZhuanTiEntity> entities = new ArrayList<ZhuanTiEntity>();
	private XListView listView;
	private RelativeLayout refreshingLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		rootView = inflater.inflate(R.layout.f_zhuanti, container, false);
		refreshingLayout = (RelativeLayout)rootView.findViewById(R.id.refreshing);
		listView = (XListView)rootView.findViewById(R.id.ListView);
		listView.setDividerHeight(0);
		// Load-more stays off for good: onLoadMore is empty, so the whole list comes from one
		// request.
		listView.setPullLoadEnable(false);
		// Pull-to-refresh stays off until the first result arrives, so no refresh can start before
		// the first load finishes.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		requestList();
        return rootView;
	}
	
	private void requestList(){
		String requestUrl = AppConfig.baseUrl+"index.php?m=content&c=index&a=getztlist";
		// the callback passes the response back to this fragment
		httpClient.get(requestUrl,new ZhuanTiListCallback(this));
	}
	
	void stopRefreshing() {
	 	refreshingLayout.setVisibility (View.GONE);
		listView.stopRefresh();
		listView.setRefreshTime("");
	}
	
	public void onDataReceived(String result){
		entities.clear();
		// The parser's list replaces the field, so each response fully replaces the entries shown.
		entities = JsonParser.parseZhuanTiList(result);
		// A new adapter is built on every response rather than updating the old one.
		adapter = new EntityListAdapter(getActivity(), entities);
		listView.setAdapter(adapter);
		stopRefreshing();
		listView.setPullRefreshEnable(true);
	}

	@Override
	public void onRefresh() {
		requestList();
	}
	
	@Override
	public void onLoadMore() {
	}
}
