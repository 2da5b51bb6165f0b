/*
 * Shows the current user's comments in a paged XListView with pull-to-refresh and load-more.
 * requestData signs the token, a timestamp, the salt and the page number and calls the comments
 * endpoint; a 200 reply goes to handleResponse, which parses data.rows. A refresh replaces the
 * list and resets the page counter to 1, while load-more appends rows and advances the counter
 * only when rows came back. Each path ends in onLoad, so the list's loading indicators stop.
 */
package com.zaldavia.lyt.activitys;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import network.RetrofitClient;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CommentAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.CmtApi;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.utils.xlistview.XListView;

import utils.JsonUtils;
import util.SignUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.hjq.toast.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentActivity extends AppActivity implements
        XListView.XListViewListener {

    private CommentAdapter adapter;
    /**
     * The last page successfully loaded; load-more asks for page + 1. Example: after a refresh it
     * is 1, so load-more requests 2, and if rows arrive it becomes 2.
     */
    private int page = 1;

    private XListView commentListView;
    private List<CommentItem> Commentlist = new ArrayList<CommentItem>();
    private RelativeLayout refreshing;

    /**
     * Returned by the touch listener. While it is false, the list handles touches itself.
     */
    boolean canscoll = false;

    @Override
    public int getLayoutId() {
        return R.layout.mycomment_activity;
    }

    @Override
    public void initView() {
        // The adapter is built over Commentlist, which handleResponse fills before each notify.
        adapter = new CommentAdapter(this, Commentlist, true, 0);
        commentListView = (XListView) findViewById(R.id.commentListView);
        commentListView.setDividerHeight(0);
        commentListView.setXListViewListener(this);
        commentListView.setAdapter(adapter);
        refreshing = findViewById(R.id.refreshing);
    }

    private void handleResponse(String response, boolean isRefresh) {
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("data")) {
                List<CommentItem> rd = JsonUtils.parseList(
                        obj.getJSONObject("data").getString("rows"));

                if (isRefresh) {
                    // Clearing and notifying first empties the list even when the refresh returns
                    // no rows.
                    Commentlist.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    if (rd.size() > 0) {
                        Commentlist.addAll(rd);
                        adapter.notifyDataSetChanged();
                        // Load-more is re-enabled on each non-empty refresh, because an earlier
                        // empty load-more may have switched it off.
                        commentListView.setPullLoadEnable(true);
                        commentListView.setFooterText(getString(R.string.pulluploadmore));
                    } else {
                        // An empty refresh only changes the footer text.
                        commentListView.setFooterText("暂无数据");
                    }
                } else {
                    if (rd.size() == 0) {
                        // An empty page marks the end: the footer says so and load-more is
                        // switched off. page stays unchanged, so a later attempt asks for the same
                        // page again.
                        commentListView.setFooterText(getString(R.string.nomoredata));
                        commentListView.setPullLoadEnable(false);
                    } else {
                        page++;
                        Commentlist.addAll(rd);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                onLoad();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including a JSON parse error, so the indicators stop.
            onLoad();
        }
    }

    @Override
    public void initData() {
        requestData(1, true);
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting the finger resets the flag. A false return lets the list scroll and take
                // clicks normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
    }

    private void onLoad() {
        // Hides the initial loading overlay, stops both XListView indicators and clears the
        // refresh time text.
        refreshing.setVisibility(View.GONE);
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        commentListView.setRefreshTime("");
    }

    @Override
    public void onRefresh() {
        refreshing.setVisibility(View.GONE);

        try {
            requestData(1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // page only advances after data arrives, so a failed request is retried with the same
        // number.
        requestData(page + 1, false);
    }

    /**
     * The page parameter shadows the field. A refresh resets the field to 1 once its data arrives. The
     * page number is one of the values sorted and signed, so each page carries its own signature.
     */
    private void requestData(int page, boolean isRefresh) {

        List<String> sets = new ArrayList<>();
        String userid = AppApplication.currentTimeSeconds();
        sets.add(AppApplication.getToken());
        sets.add(userid);
        sets.add(AppApplication.getSignSalt());
        sets.add(String.valueOf(page));
        Collections.sort(sets);
        new StringBuilder().append("requesting page ").append(page);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(CmtApi.class)
                .my(AppApplication.getAuthHeader(), String.valueOf(page), userid, SignUtils.sign(sets))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        // On a network failure a toast is shown and the indicators stop; the list
                        // keeps its current rows.
                        ToastUtils.show("网络异常");
                        onLoad();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() != HttpURLConnection.HTTP_OK) {
                                // A non-200 reply is read from the error body as ErrorMsg JSON,
                                // and its message is shown. Any exception while reading or parsing
                                // is caught below and still calls onLoad.
                                ErrorMsg error = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                if (error != null) {
                                    ToastUtils.show(error.getMessage());
                                }
                                onLoad();
                            } else {
                                String responseString = response.body().string();
                                new StringBuilder().append("response: ").append(responseString);
                                handleResponse(responseString, isRefresh);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onLoad();
                        }
                    }
                });
    }

}
