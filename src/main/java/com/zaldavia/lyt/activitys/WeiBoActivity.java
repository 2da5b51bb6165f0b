/*
 * Loads a fixed category of items from a signed POST and shows them in a grid. initdata sends the
 * request, puttogridview parses the rows into weiboList, and tapping a cell opens NewsShowActivity
 * with that item's funcstr as its URL. The adapter holds the same list instance, so the list is
 * cleared and refilled in place, and the adapter is notified rather than replaced.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.WeiBoAdapter;
import com.zaldavia.lyt.http.entity.WeiBoEntity;
import com.zaldavia.lyt.utils.Util;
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

public class WeiBoActivity extends BaseActivity {
    private LayoutInflater mInflater;
    private View RootView;
    private Context context;
    private GridView gv_area;
    private WeiBoAdapter adapter_weibo;
    /**
     * The same instance is given to the adapter; replacing it instead of mutating it would leave
     * the grid showing the old list.
     */
    private List<WeiBoEntity> weiboList = new ArrayList<>();
    private int page=1;
    private ImageView backbtn;
    private ScrollView sv_top;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        setContentView(R.layout.activity_weibo);
        this.context = this;

        sv_top = (ScrollView)findViewById(R.id.sv_top);
        adapter_weibo = new WeiBoAdapter(context,weiboList);
        gv_area = (GridView)findViewById(R.id.gv_zhengwu);
        gv_area.setAdapter(adapter_weibo);
        gv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes weiboList directly, which matches the grid because the
                // adapter is backed by that list.
                toserviceshow("zhengwu",position);
            }
        });
        initdata();

        backbtn = (ImageView)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Opens the item in NewsShowActivity, passing funcstr as the URL, the title, and an empty
     * isouturl. The type argument is not read.
     */
    protected void toserviceshow(String type, int position) {

        WeiBoEntity weibo_entity = weiboList.get(position);
        Intent it = new Intent();
        it.setClass(context, NewsShowActivity.class);
        it.putExtra("url", weibo_entity.getFuncstr());
        it.putExtra("title",weibo_entity.getTitle());
        it.putExtra("isouturl", "");
        startActivity(it);
    }



    private void initdata(){

        //拼接公共参数
        List<String> paramNames = new ArrayList<>();
        // Every request asks for page 0 with category 173, whatever the field held before.
        page = 0;
        int catId = 173;
        String nowtimestamp = AppApplication.getTimestamp();
        // Token, timestamp, nonce, category and page are signed after sorting them as strings; for
        // example "0" sorts before "173".
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(catId));
        paramNames.add(String.valueOf(page));

        Collections.sort(paramNames);

        String url = "https://api.service.example/app/v2/pub/media/weibo/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("catid", String.valueOf(catId));
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        // The header is added to the shared FinalHttp instance, so it also goes out with any later
        // request made through fh.
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttogridview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter_weibo.notifyDataSetChanged();
                    ToastUtils.show("获取数据失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t,errorNo,strMsg);
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * Clears the list first, so each response replaces the previous items instead of adding to
     * them. Rows are read from data.rows, and their numeric fields arrive as strings that parseInt
     * converts.
     */
    public void puttogridview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (weiboList!=null){
            weiboList.clear();
        }

        if (datajson.has("data")){
            JSONArray jsonArray = datajson.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                String goods = jsonArray.get(i).toString();
                JSONObject json = new JSONObject(goods);
                WeiBoEntity weibo = new WeiBoEntity();
                weibo.setId(Integer.parseInt(json.getString("id")));
                weibo.setPid(Integer.parseInt(json.getString("pid")));
                weibo.setListorder(Integer.parseInt(json.getString("listorder")));
                weibo.setDisplay(Integer.parseInt(json.getString("display")));
                weibo.setTitle(json.getString("title"));
                weibo.setIcon(json.getString("icon"));
                weibo.setFunc(json.getString("func"));
                weibo.setFuncstr(json.getString("funcstr"));
                weiboList.add(weibo);
            }
            // The adapter is notified only when at least one row was parsed.
            if (weiboList.size()>0){
                adapter_weibo.notifyDataSetChanged();
            }
        }
    }

}
