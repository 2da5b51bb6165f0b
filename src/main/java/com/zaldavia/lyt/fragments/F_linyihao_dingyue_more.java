/*
 * Shows a category list beside a paged XListView of items for the selected category. Loading the
 * categories sets cid to the first category's id and loads that category's first page. Tapping a
 * category changes cid, reloads page 1 and redraws the selection marks. Pull-to-refresh reloads
 * page 1 and pull-up appends the next page, and page and cid are shared by all of these request
 * paths. Each request sends a timestamp, a signature over the sorted token, timestamp and nonce,
 * and an Authorization header, and response handlers call onLoad to stop the list's indicators.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.LinyihaoCategoryAdapter;
import com.zaldavia.lyt.adapter.LinyihaoItemAdapter;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class F_linyihao_dingyue_more extends Fragment implements XListView.IXListViewListener {


    public F_linyihao_dingyue_more() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * One client is shared by every request here; its SSL factory is set in onCreateView, and the
     * Authorization header is added again before each get.
     */
    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private View RootView;
    private ListView CatListView;
    private XListView LinyihaoListView;
    private LinyihaoCategoryAdapter CatAdapter;
    private LinyihaoItemAdapter itemAdapter;
    private List<LinyihaoCategoryEntity> CatList = new ArrayList<LinyihaoCategoryEntity>();
    /**
     * page is the last page requested for the item list and cid is the category in the item URLs;
     * both start at 1 until the categories arrive.
     */
    private int page = 1, cid = 1;
    private List<LinyihaoItemEntity> ItemList = new ArrayList<LinyihaoItemEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        RootView = LayoutInflater.from(context).inflate(R.layout.f_linyihao_dingyue_more, null);
        // The socket factory has to be in place before InitCatDate below sends the first request.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        // Both adapters hold the same list objects as the fields, so the clear and addAll calls
        // below plus notifyDataSetChanged redraw the lists; the fields must not be reassigned to
        // new lists.
        CatAdapter = new LinyihaoCategoryAdapter(context, CatList);
        itemAdapter = new LinyihaoItemAdapter(context, ItemList, "vertical");
        initview();
        // Exceptions thrown while starting the category request are dropped so that the view is
        // still returned.
        try {
            InitCatDate();
        } catch (Exception e) {
        }
        return RootView;
    }

    private void initview() {
        CatListView = (ListView) RootView.findViewById(R.id.CatListView);
        // On ACTION_UP canscoll is reset to false, and returning false leaves the event
        // unconsumed, so the list keeps its own scrolling and clicks.
        CatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //允许滑动
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
        CatListView.setAdapter(CatAdapter);
        LinyihaoListView = (XListView) RootView.findViewById(R.id.LinyihaoListView);
        LinyihaoListView.setDividerHeight(0);
        LinyihaoListView.setPullLoadEnable(true);
        LinyihaoListView.setXListViewListener(this);
        LinyihaoListView.setOnTouchListener((v, event) -> {
            //允许滑动
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canscoll = false;
            }
            return canscoll;
        });
        LinyihaoListView.setAdapter(itemAdapter);
    }

    boolean canscoll = false;

    //根据listview 的position反向取得当前可见的view
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        // Visible rows are reused; others are built fresh by the adapter with no recycled view.
        // Example: first visible 3 and 5 children give last 7, so pos 5 returns child 2 and pos 9
        // goes to getView.
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Loads the category list. The token, timestamp and nonce are sorted and signed, while only
     * the timestamp and signature go out as query parameters.
     */
    public void InitCatDate() {
        List<String> paramNames = new ArrayList<String>();//参与签名字段的参数名集合
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting puts the three values in one fixed order before they are signed, whatever order
        // they were added in.
        Collections.sort(paramNames);
        String url = "https://api.appbackend.example/app/linyihao/catlog";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", AppApplication.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onLoad();
            }
        });

    }

    /**
     * Expects a reply shaped as data.rows, where rows is a string parsed by GsonParse. A reply
     * without data, or with no rows, keeps the current categories.
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            List<LinyihaoCategoryEntity> TempCatList = GsonParse.ParseLinyihaoCategoryEntityTempList(datajson.getJSONObject("data").getString("rows"));
            if (TempCatList.size() > 0) {
                CatList.clear();
                // cid must be set before InitLinyihaoData, because that method builds its URL from
                // cid.
                cid = TempCatList.get(0).getId();
                InitLinyihaoData();
                CatList.addAll(TempCatList);
                CatAdapter.notifyDataSetChanged();
                onLoad();
                // The listener is installed again on each successful load, replacing the previous
                // one. It reads from TempCatList, which holds the same rows in the same order as
                // CatList, so index i matches the tapped row.
                CatListView.setOnItemClickListener((adapterView, view, i, l) -> {
                    LinyihaoCategoryEntity lc = TempCatList.get(i);
                    cid = lc.getId();
                    InitLinyihaoData();
                    UpdateSelectItem(TempCatList);
                });
            }
        }
        onLoad();
    }

    /**
     * Walks every category, takes the ViewHolder from each row view's tag, and marks only the row
     * whose id equals cid as selected.
     */
    public void UpdateSelectItem(List<LinyihaoCategoryEntity> TempCatList) {
        for (int s = 0; s < TempCatList.size(); s++) {
            LinyihaoCategoryAdapter.ViewHolder holder = (LinyihaoCategoryAdapter.ViewHolder) getViewByPosition(s, CatListView).getTag();
            if (TempCatList.get(s).getId() == cid) {
                CatAdapter.UpdateSelectItem(holder, true);
            } else {
                CatAdapter.UpdateSelectItem(holder, false);
            }
        }
    }

    /**
     * Starts the item list over for the current cid by resetting page to 1. For example, cid 4
     * requests .../linyihao/4/1.
     */
    private void InitLinyihaoData() {
        page = 1;
        List<String> paramNames = new ArrayList<String>();//参与签名字段的参数名集合
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.appbackend.example/app/linyihao" + "/" + cid + "/" + page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", AppApplication.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttolinyihaolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onLoad();
            }
        });
    }

    /**
     * The list is replaced by the page's rows, so an empty page clears it. A missing "data" keeps
     * the current items.
     */
    public void puttolinyihaolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            List<LinyihaoItemEntity> TempItemList = GsonParse.ParseLinyihaoItemEntityTempList(datajson.getJSONObject("data").getString("rows"));
            ItemList.clear();
            if (TempItemList.size() > 0) {
                ItemList.addAll(TempItemList);
            }
            itemAdapter.notifyDataSetChanged();
        }
        onLoad();
    }

    @Override
    public void onRefresh() {
        try {
            // Refresh keeps the current category and reloads its first page.
            InitLinyihaoData();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    private void initMoreDate() {
        // page is raised before the URL is built, so after page 1 this requests page 2.
        page++;
        // Keeps the category this request was made for, so that a reply arriving after the user
        // switches categories can be recognised.
        final int requestCid = cid;
        List<String> paramNames = new ArrayList<String>();//参与签名字段的参数名集合
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.appbackend.example/app/linyihao" + "/" + cid + "/" + page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", AppApplication.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // Replies for a category that is no longer selected are dropped. Switching
                // category has already reset page to 1 through InitLinyihaoData.
                if (requestCid == cid) {
                    addtolinyihaolistview(t.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The page is rolled back only for the same category, so that the next pull asks
                // for the same page again.
                if (requestCid == cid) {
                    page--;
                }
                onLoad();
            }
        });
    }

    /**
     * Appends one page of rows. An empty page sets the footer to the no-more-data text and leaves
     * the list unchanged. A reply without data throws JSONException, which is caught here.
     */
    private void addtolinyihaolistview(String morestr) {
        try {
            JSONObject temp = new JSONObject(morestr);
            List<LinyihaoItemEntity> TempItemList = GsonParse.ParseLinyihaoItemEntityTempList(temp.getJSONObject("data").getString("rows"));
            if (TempItemList.size() == 0) {
                LinyihaoListView.setFooterText(context.getString(R.string.nomoredata));
            } else {
                ItemList.addAll(TempItemList);
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    /**
     * Stops both the refresh and the load-more indicator, whichever one was started, and sets the
     * refresh time text to empty.
     */
    private void onLoad() {
        LinyihaoListView.stopRefresh();
        LinyihaoListView.stopLoadMore();
        // 设置上拉刷新文本
        LinyihaoListView.setRefreshTime("");
    }

    /**
     * The categories are cleared when the view is destroyed. A new onCreateView wraps the same
     * list in a new adapter and fills it again through InitCatDate.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (CatList != null) {
            CatList.clear();
        }
    }
}
