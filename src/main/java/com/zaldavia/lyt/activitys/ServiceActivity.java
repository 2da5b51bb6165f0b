/*
 * Shows a service directory with a category ListView and a three-column grid of the selected
 * category's items. initData calls initCatDate, which sends a signed ServiceApi.serviceList
 * request. putToServiceCatListView parses the reply rows into categories, attaches each row's
 * children as items, and selects the first category. It then installs a category click handler
 * that swaps the grid adapter and re-marks the selected row. categoryId and serviceItemsList
 * always change together with the grid adapter, and the grid's click handler reads
 * serviceItemsList by position.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.ServiceItemAdapter;
import com.zaldavia.lyt.adapter.CategoryAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.ServiceApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.ServiceEntity;
import com.zaldavia.lyt.http.entity.ServiceItemEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.MyGridView;

import network.RetrofitClient;
import util.SignUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceActivity extends AppActivity {
    private Context context = null;
    /**
     * Returned by the category list's touch listener, so while true the listener consumes touches;
     * ACTION_UP resets it.
     */
    private boolean canScroll = false;
    private CategoryAdapter catAdapter;
    private ListView catListView;
    /**
     * Backing list of the category adapter; it is filled from the reply and cleared in onDestroy.
     */
    private List<ServiceEntity> catList = new ArrayList<ServiceEntity>();
    public MyGridView serviceItemsGridView;
    public ServiceItemAdapter serviceItemAdapter;
    public List<ServiceItemEntity> serviceItemsList;
    /**
     * Id of the selected category. It starts at 1 and is replaced by the first category's id once
     * a reply arrives.
     */
    private int categoryId = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service;
    }

    /**
     * Starts this screen from any Context.
     */
    public static void Start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns the attached row for a visible position, or a freshly built row from the adapter for
     * a position outside the visible range. For example, with first visible position 3 and 5
     * children, positions 3 to 7 map to child indexes 0 to 4, while position 9 gets a new view.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Marks the row whose entity id equals categoryId as selected and all others as not. Each row
     * view must carry a CategoryAdapter.ViewHolder as its tag for the cast to succeed.
     */
    public void UpdateSelectItem(List<ServiceEntity> parseServiceList) {
        for (int i = 0; i < parseServiceList.size(); i++) {
            View view = getViewByPosition(i, catListView);
            CategoryAdapter.ViewHolder tag = (CategoryAdapter.ViewHolder) view.getTag();
            if (parseServiceList.get(i).getId() == categoryId) {
                catAdapter.setSelected(tag, true);
            } else {
                catAdapter.setSelected(tag, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the category list when the screen is destroyed.
        if (catList != null) {
            catList.clear();
        }
    }

    @Override
    public void initView() {
        context = this.getActivity();
        catAdapter = new CategoryAdapter(context, catList);
        catListView = (ListView) findViewById(R.id.CatListView);
        // The listener's return value decides whether it consumes the touch; lifting the finger
        // always clears canScroll.
        catListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canScroll = false;
            }
            return canScroll;
        });
        catListView.setAdapter(catAdapter);
        serviceItemsGridView = (MyGridView) findViewById(R.id.gvgovitem);
        // The grid shows three items per row.
        serviceItemsGridView.setNumColumns(3);
        serviceItemsList = new ArrayList<ServiceItemEntity>();
        serviceItemsGridView.setOnItemClickListener((parent, view, position, id) -> {
            // serviceItemsList is replaced whenever a category is picked, so position indexes the
            // items of the category currently shown. The first URL in the item's array is trimmed
            // and opened with the item's title.
            ServiceItemEntity item = serviceItemsList.get(position);
            UrlRouter.with(context).setUrl(item.getUrl()[0].trim()).setTitle(item.getTitle()).open();
        });
    }

    public void initCatDate() {
        // request signature over the sorted values
        List<String> postValue = new ArrayList<>();
        String currentTimeSeconds = AppApplication.currentTimeSeconds();
        postValue.add(AppApplication.getToken());
        postValue.add(currentTimeSeconds);
        postValue.add(AppApplication.getSignSalt());
        // Token, timestamp and salt are sorted lexicographically before signing; the same
        // timestamp string is also sent as a parameter.
        Collections.sort(postValue);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(ServiceApi.class)
                .serviceList(AppApplication.getAuthHeader(), currentTimeSeconds, SignUtils.sign(postValue))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-200 reply shows the ErrorMsg text from the error body and
                            // leaves the lists unchanged.
                            if (response.code() != 200) {
                                Gson gson = JsonUtils.getGson();
                                String responseString = response.errorBody().string();
                                ErrorMsg msg = gson.fromJson(responseString, ErrorMsg.class);
                                toast(msg.getMessage());
                                return;
                            }
                            String responseString = response.body().string();
                            putToServiceCatListView(responseString);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure leaves the lists as they are and shows no message.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }

                });
    }

    public void putToServiceCatListView(String resultString) throws JSONException {
        JSONObject jsonObj = new JSONObject(resultString);
        if (jsonObj.has("data")) {
            // Categories are parsed from rows as a string, and then rows is walked again as a
            // JSONArray to read each row's children. Index i must refer to the same row in both,
            // so parseServiceList has to keep the rows' order and count.
            List<ServiceEntity> list = JsonUtils.parseServiceList(jsonObj.getJSONObject("data").getString("rows"));
            JSONArray rows = jsonObj.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject item = new JSONObject(rows.get(i).toString());
                list.get(i).setItems(JsonUtils.parseItemList(item.getString("children")));
            }
            if (list.size() > 0) {
                catList.clear();
                // The first category becomes the selected one and its items fill the grid.
                categoryId = list.get(0).getId();
                serviceItemsList = list.get(0).getItems();
                catList.addAll(list);
                // A new grid adapter is built because serviceItemsList now refers to a different
                // category's list.
                serviceItemAdapter = new ServiceItemAdapter(context, serviceItemsList);
                serviceItemsGridView.setAdapter(serviceItemAdapter);
                serviceItemAdapter.notifyDataSetChanged();
                catAdapter.notifyDataSetChanged();
                // The handler captures this reply's list, so a clicked position maps into the
                // parsed categories. It is installed only when at least one category arrived.
                catListView.setOnItemClickListener((parent, view, position, id) -> {
                    categoryId = list.get(position).getId();
                    serviceItemsList = list.get(position).getItems();
                    serviceItemAdapter = new ServiceItemAdapter(context, serviceItemsList);
                    serviceItemsGridView.setAdapter(serviceItemAdapter);
                    serviceItemAdapter.notifyDataSetChanged();
                    // After the grid switches, the category rows are re-marked so only the clicked
                    // one shows as selected.
                    UpdateSelectItem(list);
                });
            }
        }
    }

    @Override
    public void initData() {
        // The category request starts as soon as the screen's data is initialised.
        initCatDate();
    }

}
