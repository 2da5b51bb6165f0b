/*
 * Shows the signed-in user's own comments in a pull-to-refresh list that loads one page at a time
 * from the comment API. initData and onRefresh call loadCommentData, which resets page to 1 and
 * replaces the list through puttolistview. onLoadMore calls initMoreDate, which advances page and
 * appends through addtolistview. Both requests sign the same sorted values, and their callbacks
 * end by calling onLoad to stop the list's refresh and load-more indicators. Commentlist is the
 * one list the adapter reads, so each change is made in place and followed by
 * notifyDataSetChanged.
 */
package com.zaldavia.lyt.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import network.RetrofitClient;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CommentAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.CmtApi;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.utils.xlistview.XListView;

import utils.JsonUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommentsFragment extends TitleBarFragment<AppActivity> implements XListView.XListViewListener {
    private CommentAdapter adapter;
    private XListView commentListView;
    private RelativeLayout refreshing;
    /**
     * Page number of the last page requested, starting at 1; initMoreDate raises it before sending
     * and lowers it again when the request does not succeed, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter in initView; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps pointing at it.
     */
    private List<CommentItem> Commentlist = new ArrayList<>();
    /**
     * Starts false and is only ever set to false, so the touch listener in initView returns false
     * and the list still handles its own scrolling.
     */
    private boolean canscoll = false;

    /**
     * Appends one further page from a successful response by parsing data.rows into comments. An
     * empty page shows the no-more-data footer and turns off pull-to-load, since nothing follows
     * it. A malformed body is only logged, and onLoad still runs so the load-more spinner stops.
     */
    private void addtolistview(String sender) {
        try {
            JSONObject obj = new JSONObject(sender);
            JSONObject obj1 = obj.getJSONObject("data");
            String rows = obj1.getString("rows");
            List<CommentItem> jcommentlist = JsonUtils.parseComments(rows);
            if (jcommentlist.size() == 0) {
                commentListView.setFooterText(getString(R.string.nomoredata));
                commentListView.setPullLoadEnable(false);
            } else {
                Commentlist.addAll(jcommentlist);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    private void initMoreDate() {
        // Incremented before the call so that both the request and its signature carry the next
        // page; after the first page, page becomes 2.
        page++;
        // 从网络获取数据
        List<String> list = new ArrayList<>();
        String atime = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(atime);
        list.add(AppApplication.getSignSalt());
        list.add(String.valueOf(page));
        // Token, time, salt and page are sorted in natural String order before signing, so the
        // signature depends only on these values and not on the order they were added; digits
        // compare as text, so "10" sorts before "9".
        Collections.sort(list);
        CmtApi cmtApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(CmtApi.class);
        cmtApi.myOfSay(AppApplication.getAuthHeader(), String.valueOf(page), atime, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                String resp = response.body().string();
                                addtolistview(resp);
                            } else {
                                // Roll back the increment so the next pull asks for the same page
                                // again.
                                page--;
                                onLoad();
                                // The error body is read as an ErrorMsg and its message is shown
                                // as a toast; any exception thrown while reading it is only logged
                                // by the catch below.
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                toast(errorMsg.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure also rolls the page back, so no page is skipped.
                        page--;
                        onLoad();
                    }
                });
    }

    private void loadCommentData() {
        List<String> list = new ArrayList<>();
        // A refresh always restarts at page 1, so a later load-more continues from page 2.
        page = 1;
        String atime = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(atime);
        list.add(AppApplication.getSignSalt());
        list.add(String.valueOf(page));
        Collections.sort(list);
        CmtApi cmtApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(CmtApi.class);
        cmtApi.myOfSay(AppApplication.getAuthHeader(), String.valueOf(page), atime, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                String resp = response.body().string();
                                puttolistview(resp);
                            } else {
                                // Unlike initMoreDate, no page rollback is needed here because
                                // page was only reset to 1.
                                onLoad();
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                toast(errorMsg.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onLoad();
                    }
                });
    }

    public static MyCommentsFragment newInstance() {
        return new MyCommentsFragment();
    }

    /**
     * Ends both pull gestures and hides the refreshing overlay; the success, error and failure
     * paths of both requests call it so the list stops spinning.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        commentListView.setRefreshTime("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.mycomment_fragment;
    }

    @Override
    public void initView() {
        Commentlist.clear(); //第一次加载之前，清空
        // The adapter is built over Commentlist itself, so later clear and addAll calls appear
        // once notifyDataSetChanged runs.
        adapter = new CommentAdapter(getActivity(), Commentlist, true, 1);
        commentListView = findViewById(R.id.commentListView);
        commentListView.setDividerHeight(0);
        commentListView.setXListViewListener(this);
        commentListView.setAdapter(adapter);
        // Clears canscoll when a finger lifts and returns it as the consumed flag; returning false
        // lets the event reach the list.
        commentListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canscoll = false;
            }
            return canscoll;
        });
        refreshing = findViewById(R.id.refreshing);
    }

    @Override
    public void initData() {
        loadCommentData();
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    @Override
    public void onRefresh() {
        //初始化列表
        refreshing.setVisibility(View.GONE);
        try {
            loadCommentData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the list with page 1 of a refresh response. The old items are cleared only when the
     * root has a data key; without that key nothing changes, not even the indicators. A non-empty
     * page re-enables pull-to-load, which an earlier empty load-more may have turned off, and
     * shows the pull-up hint. An empty page still notifies the adapter so the cleared list is
     * drawn empty, then shows the no-data footer.
     */
    public void puttolistview(String resp) throws JSONException {
        JSONObject rootObject = new JSONObject(resp); // 获取根对象

        if (rootObject.has("data")) {

            if (Commentlist != null) {
                Commentlist.clear();
            }
            JSONObject obj1 = rootObject.getJSONObject("data");
            String rows = obj1.getString("rows");
            List<CommentItem> jcommentlist = JsonUtils.parseComments(rows);
            if (jcommentlist.size() > 0) {
                Commentlist.addAll(jcommentlist);
                adapter.notifyDataSetChanged();
                onLoad();
                commentListView.setPullLoadEnable(true);
                commentListView.setFooterText(getString(R.string.pulluploadmore));
            } else {
                adapter.notifyDataSetChanged();
                commentListView.setFooterText("暂无数据");
                onLoad();
            }
        }
    }
}
