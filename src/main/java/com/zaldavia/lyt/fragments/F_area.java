/*
 * Shows a grid of area categories and opens AreaActivity for the one tapped. onCreateView inflates
 * the layout and binds the grid to an adapter over areaList. It then posts one signed request, and
 * the success callback parses the areas array back into that same list before refreshing the
 * adapter. The adapter holds the list object, so the code clears and refills it in place rather
 * than replacing it.
 */
package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaActivity;
import com.zaldavia.lyt.adapter.MyServiceAdapter;
import com.zaldavia.lyt.adapter.SubscriptionListAdapter;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域列表
 * 
 */
public class F_area extends Fragment {

	private View RootView;
	private ImageView backbtn;
	private SubscriptionListAdapter adapter;
	private List<ServiceItem> areaList=new ArrayList<ServiceItem>();
	private GridView gv_area;
	private MyServiceAdapter adapter_area;
	private int page = 1;
	private String keyword;
	private int lastupdate;
	private ImageView img_service_banner;

	private boolean isViewCreated = false; // Views已经被加载
	private boolean isVisible = false;

	private RelativeLayout refreshing;
	private XListView subscriptionListView;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mInflater;
	private FinalHttp fh = new FinalHttp();
	private ScrollView sv_top;
	private MyServiceAdapter adapter_zhengwu;
	private MyServiceAdapter adapter_bianmin;
	private MyServiceAdapter adapter_wenhua;
	private MyServiceAdapter adapter_tuijian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		RootView = inflater.inflate(R.layout.f_area, container, false);
		// The HTTP client gets the application's socket factory before any request goes out.
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		initView();
		initdata();
		return RootView;
	}

	private void initView() {
		sv_top=(ScrollView) RootView.findViewById(R.id.sv_top);

		 adapter_area=new MyServiceAdapter(getActivity(), areaList,
					1);
		 gv_area=(GridView)RootView.findViewById(R.id.gv_area);
		 gv_area.setAdapter(adapter_area);
		 gv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					toAreashow(position);
				}
			});

	}

	protected void toAreashow(int position) {
		// The tapped position indexes areaList directly. The item's id and title go to
		// AreaActivity as the catid and title extras.
		ServiceItem item=areaList.get(position);
		Intent intent =new Intent(getActivity(), AreaActivity.class);
		intent.putExtra("catid", item.getId());
		intent.putExtra("title", item.getTitle());
		startActivity(intent);
	}

	private void initdata() {
		List<String> paramNames = new ArrayList<String>();

		int catId=173;
		// page is reset to 0 here, so every load requests page 0 whatever the field held before.
		page=0;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(catId));
		paramNames.add(String.valueOf(page));

		// The values, not any names, are sorted, so the signature is computed over a fixed order.
		// The token and nonce feed only the signature, while catid, page and timestamp are also
		// sent as parameters.
		Collections.sort(paramNames);
		String url = "https://api.newsapp.example/app/v2/news/";
		AjaxParams ajaxParams = new AjaxParams();

		ajaxParams.put("catid", String.valueOf(catId));
		ajaxParams.put("page",String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		// The Authorization header is added on the shared client before each post.
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A JSONException is only printed, and no message reaches the user in that
					// case.
					puttogridview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only a network or HTTP failure shows this toast, and the grid keeps whatever it
				// already held.
				ToastUtils.show("获取数据失败");
			}

		});
	}


	public void puttogridview(String result) throws JSONException {
		JSONObject datajson = new JSONObject(result);
		// The list is cleared only after the response parses as JSON. A response without data
		// therefore leaves it empty, and the adapter is not notified in that case.
		if(areaList!=null){
			areaList.clear();
		}
		if (datajson.has("data")) {
			JSONArray jsonArray=datajson.getJSONObject("data").getJSONArray("areas");
			for (int i = 0; i < jsonArray.length(); i++) {
				String itemStr = jsonArray.get(i).toString();
				JSONObject itemObject = new JSONObject(itemStr);
				ServiceItem s = new ServiceItem();
				// catid arrives as a string and is parsed to an int, so it must hold a decimal
				// number.
				s.setId(Integer.parseInt(itemObject.getString("catid")));
				s.setIcon(itemObject.getString("image"));
				s.setTitle(itemObject.getString("catname"));
				areaList.add(s);		
			}
			if (areaList.size() > 0) {
				// The adapter is notified only when at least one area was added.
				adapter_area.notifyDataSetChanged();
			}
		} 
	}

}
