/*
 * Shows a paged list parsed from the forumdisplay pages at AppConfig.bbsUrl, with a post button
 * handled by PostClickListener. onCreateView builds the XListView over tujiList and requests page
 * 1; TujiFirstPageCallback and TujiMoreCallback receive the replies. appendPage replaces the list
 * with a first page and appendMore adds later pages. Both read the "lists" string from the JSON
 * reply before JsonParser.parseTujis. Refresh resets page to 1 and load-more increments it.
 */
package com.zaldavia.lyt.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.TujiListAdapter;
import com.zaldavia.lyt.bean.BbsTujiEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图集
 * 
 */
public class F_Tuji extends Fragment implements XListViewListener {
	
	private View rootView;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	TujiListAdapter adapter;
    XListView listView;
    List<BbsTujiEntity> newItems = new ArrayList<BbsTujiEntity>();
    List<BbsTujiEntity> tujiList = new ArrayList<BbsTujiEntity>();

    private int page = 1;

    RelativeLayout refreshLayout;

    private FinalHttp http = new FinalHttp();

    // 加载更多返回后追加数据
    static void appendMore(F_Tuji tuji, String result) {
        try {
            // If the reply is not JSON with a "lists" string, the error is printed and the whole
            // reply is parsed as it is.
            result = new JSONObject(result).getString("lists");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tuji.newItems = JsonParser.parseTujis(result);
        // An empty page ends paging: the footer shows the no-more-data text and pull-to-load stays
        // off until appendPage turns it back on.
        if (tuji.newItems.size() == 0) {
            tuji.stopLoading();
            tuji.listView.setFooterHint(tuji.getActivity().getString(R.string.nomoredata));
            tuji.listView.setPullLoadEnable(false);
        } else {
            // New items go into tujiList, the list the adapter holds, so a notify is enough to
            // show them.
            tuji.tujiList.addAll(tuji.newItems);
            if (tuji.adapter != null) {
                tuji.adapter.notifyDataSetChanged();
            }
            tuji.stopLoading();
        }
    }

    private void loadData() {
        // Resetting page here means the next load-more asks for page 2.
        page = 1;
        String url = AppConfig.bbsUrl + "forum.php?jsoncallback=?&mod=forumdisplay&fid=146&app=1&page=1"; 
        http.get(url, new TujiFirstPageCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.tuji_fragment, null);

        adapter = new TujiListAdapter(getActivity(), tujiList);

        listView = (XListView) rootView.findViewById(R.id.NewsListView);

        // 去掉item分隔线
        listView.setDividerHeight(0);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        refreshLayout = (RelativeLayout) rootView.findViewById(R.id.refreshing);

        listView.setAdapter(adapter);

        postButton = (ImageView)rootView.findViewById(R.id.fatie);
        postButton.setOnClickListener(new PostClickListener(this));
        
        // Each view creation starts with a fresh page-1 request; nothing is cached.
        loadData();

        return rootView;
    }

    final void stopLoading() {
        refreshLayout.setVisibility(View.GONE);

        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");
    }

    @Override
    public final void onRefresh() {
        refreshLayout.setVisibility(View.GONE);
        loadData();
    }

    public final void appendPage(String result) {

        JSONObject jo = null;
		try {
			jo = new JSONObject(result);
			result = jo.getString("lists");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		newItems = JsonParser.parseTujis(result);
		
        // A non-empty first page replaces tujiList entirely. An empty one keeps the current items
        // and only shows the literal hint.
        if (newItems.size() > 0) {
            tujiList.clear();

            tujiList.addAll(newItems);
            adapter.notifyDataSetChanged();

            stopLoading();
            listView.setPullLoadEnable(true);
            listView.setFooterHint(getActivity().getString(R.string.pulluploadmore));
        } else {
            listView.setFooterHint("暂无数据");
            stopLoading();
        }

    }

    @Override
    public final void onLoadMore() {
        // page is incremented before the request, so the first load-more asks for page 2.
        page++;
        String url = AppConfig.bbsUrl + "forum.php?jsoncallback=?&mod=forumdisplay&fid=146&app=1&page="
				+ page;
        http.get(url, new TujiMoreCallback(this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // tujiList outlives the view, so it is emptied here and refilled by the next page-1 load.
        if (tujiList != null) {
            tujiList.clear();
        }
    }

	private ImageView postButton;

	
}
