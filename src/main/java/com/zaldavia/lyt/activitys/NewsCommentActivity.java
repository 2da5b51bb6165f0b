/*
 * Shows the comment thread for one news item or "say" post, posts new comments and replies, and
 * sends "ding" votes, all through signed Retrofit calls. onCreate reads the intent extras, wires
 * the list to CommentAdapter and loads page 1; paging then appends further pages of 20 rows. Two
 * lists are kept: comments holds the most recently parsed page and allComments holds everything
 * the adapter draws. replyId and replyName are set by the row click handlers, read when a comment
 * is confirmed in the input dialog, and cleared after a successful post, so a reply must go
 * through showCommentDialog while they are still set.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.bar.TitleBar;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.api.CmtApi;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.dialog.InputDialog;
import com.umeng.analytics.MobclickAgent;

import network.RetrofitClient;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.toast.ToastUtils;
import utils.JsonUtils;
import util.LoginHelper;
import util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Activity that owns the list, the comment input dialog and the network calls, and acts as the
 * XListView listener so that load-more goes to loadMoreComments.
 */
public class NewsCommentActivity extends BaseActivity implements XListView.XListViewListener {

    public Context context;
    /**
     * Current page, 1-based; loadComments resets it to 1 and loadMoreComments moves it up or back
     * by one.
     */
    public int pageIndex;
    /**
     * Id of the comment being replied to; 0 means a top-level comment, and it is sent as the "rid"
     * value when posting.
     */
    public int replyId;
    public String newsId;
    public String uid;
    /**
     * Optional path segment read from the intent; when non-empty, news comments are posted to
     * appBaseUrl + "news/cmt/" + suffix instead of the default add_news endpoint.
     */
    public String suffix;
    /**
     * Selects the endpoint family: "say" routes listing, posting and voting to the say calls, and
     * any other value uses the news calls. Because later methods call source.equals, the intent
     * must carry this extra.
     */
    public String source = "";
    public String nickname = "";
    public String userHead;
    public String content = "";
    public String replyName;

    /**
     * Number of ACTION_MOVE events in the current touch gesture, reset on ACTION_UP by the list's
     * touch listener.
     */
    public int scrollCount = 0;

    public XListView listView;
    public TextView writeView;
    public EditText editText;
    public TextView countView;
    /**
     * Rows from the most recent parse only; each load replaces this reference with a new list.
     */
    public List<CommentItem> comments = new ArrayList<>();
    /**
     * Backing list for CommentAdapter; first-page loads rebuild it, later pages are appended and
     * locally posted comments are inserted at index 0.
     */
    public List<CommentItem> allComments = new ArrayList<>();
    public SharedPreferences prefs;
    public CommentAdapter adapter;
    public TitleBar titleBar;
    public BaseDialog dialog;
    public boolean fromMain = false;
    /**
     * Maps every loaded comment id to false; ids seen again on a later page overwrite the same
     * key.
     */
    public HashMap<String, Boolean> checkedIds = new HashMap<>();

    /**
     * Trimmed texts of comments already posted successfully in this activity; confirming the same
     * text again is silently ignored.
     */
    public List<String> replyHistory = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: init creates the adapter that initViews attaches, and loadComments
        // needs both listView and the intent extras before its callback calls setCommentList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newscomment_activity);
        init();
        initViews();
        loadComments();
        listensers();
    }


    /**
     * Reads newsId, source and suffix once; onNewIntent does not call this again, so these keep
     * their first values.
     */
    private void init() {
        context = this;
        adapter = new CommentAdapter();
        Intent intent = getIntent();
        newsId = intent.getStringExtra("newsid");
        source = intent.getStringExtra("source");
        suffix = intent.getStringExtra("suffix");
    }


    /**
     * Sets up the title bar back button, the comment list, the write button and a touch listener
     * that counts drag moves.
     */
    public final void initViews() {
        titleBar = findViewById(R.id.tb_main_bar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onLeftClick(View v) {
                // When opened from the main screen, going back also restarts MainActivity;
                // otherwise the activity just finishes.
                if (fromMain) {
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(NewsCommentActivity.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
        listView = findViewById(R.id.PlListView);
        // Pull-to-load is off at first; setCommentList turns it on only after a full page of 20
        // rows arrives.
        listView.setFooterText("下拉或点击获取更多评论");
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        writeView = findViewById(R.id.writepl);
        // The write view only reacts to clicks and never takes keyboard focus itself; typing
        // happens in the dialog.
        writeView.setFocusableInTouchMode(false);
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each move event in a gesture raises the counter, so a drag of 5 moves leaves
                // scrollCount at 5 until the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    scrollCount++;
                }if (event.getAction() == MotionEvent.ACTION_UP) {//触摸结束
                    if (scrollCount > 0) {
                        scrollCount = 0;
                    }
                }
                // Returning false lets the list still handle the event, so scrolling and row
                // clicks work as usual.
                return false;
            }
        });
    }

    /**
     * The bottom write view always starts a top-level comment, so it clears any reply target left
     * by a row click first.
     */
    private void listensers() {
        writeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyId = 0;
                replyName = "";
                checkLoginThenComment();
            }
        });
    }

    /**
     * Shared entry for new comments and replies: an unauthenticated user is sent to the login
     * route instead of seeing the dialog, and the reply fields are left as they are.
     */
    public final void checkLoginThenComment() {
        if (!LoginHelper.isLoggedIn()) {
            UrlRouter.from(context).url("langyanews://zly.lyt/u/login/").open();
            return;
        }
        showCommentDialog("");
    }

    /**
     * Pull-to-refresh is disabled in initViews, so this callback has nothing to do.
     */
    @Override
    public void onRefresh() {
    }


    @Override
    public void onLoadMore() {
        loadMoreComments();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键且由mainactivity跳转过来时,评论框未显示则结束当前activity
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && fromMain) {
            if (dialog == null) {
                finish();
            } else if (!dialog.isShowing()) {
                finish();
            }
        }
        // The key event is still passed to the base class after finish, so its default back
        // handling also runs.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Requests the next page and appends it through parseCommentsJson; the footer text shows
     * progress and is restored on failure or non-200.
     */
    public final void loadMoreComments() {

        listView.setFooterText("正在加载更多评论");
        // The page is advanced before the request is sent and is stepped back when the request
        // fails or gets a non-200 response.
        pageIndex++;

        // Signature inputs: news id, page, token, timestamp and salt. They are sorted as strings,
        // so the signature depends on their alphabetical order rather than their position; "2"
        // sorts before a ten-digit timestamp, for example.
        List<String> params = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        params.add(newsId);
        params.add(String.valueOf(pageIndex));
        params.add(AppApplication.getToken());
        params.add(timeStamp);
        params.add(AppApplication.getSignSalt());
        Collections.sort(params);

        Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        CmtApi cmtApi = retrofit.create(CmtApi.class);
        Call<ResponseBody> news_cmt = cmtApi.list_news(AppApplication.getAuthHeader(),
                newsId,
                String.valueOf(pageIndex),
                timeStamp, SignUtils.sign(params));

        Call<ResponseBody> call = news_cmt;

        // For "say" sources the news request built above is replaced by the say listing with the
        // same page and signature, and only the chosen call is enqueued.
        if (source.equals("say")){
              call = cmtApi.list_say(AppApplication.getAuthHeader(),
                      newsId,
                      String.valueOf(pageIndex),
                      timeStamp, SignUtils.sign(params));
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        // The page is rolled back so the next attempt asks for the same page
                        // again; for example a failed request for page 3 leaves pageIndex at 2.
                        pageIndex--;
                        listView.setFooterText("下拉或点击获取更多评论");
                        stopLoading();
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(errorMsg.getMessage());
                        return;
                    }
                    String res = response.body().string();
                    // This appends to the list, unlike the first load, and on success the footer
                    // is reset after the parse.
                    parseCommentsJson(res);
                    stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pageIndex--;
                listView.setFooterText("下拉或点击获取更多评论");
                stopLoading();
                ToastUtils.show(context.getString(R.string.checknet));
            }
        });
    }

    /**
     * Loads page 1 and replaces the whole list through setCommentList; the two branches differ
     * only in calling list_say or list_news.
     */
    public final void loadComments() {
        // The page is fixed at 1 before it goes into the signed parameters, so a reload always
        // starts from the top.
        pageIndex = 1;

        List<String> params = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        params.add(newsId);
        params.add(String.valueOf(pageIndex));
        params.add(AppApplication.getToken());
        params.add(timeStamp);
        params.add(AppApplication.getSignSalt());
        Collections.sort(params);
        if (source.equals("say")){
            Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
            CmtApi cmtApi = retrofit.create(CmtApi.class);
            Call<ResponseBody> call2 =cmtApi.list_say(AppApplication.getAuthHeader(),
                    String.valueOf(newsId),
                    String.valueOf(pageIndex),
                    timeStamp, SignUtils.sign(params));
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // On a non-200 reply this path parses the error body but shows no toast,
                        // leaving the list as it was.
                        if (response.code() != 200) {
                            ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                            return;
                        }
                        String res = response.body().string();
                        JSONObject root = new JSONObject(res);
                        JSONObject dataEntity = root.getJSONObject("data");
                        setCommentList(dataEntity.getString("rows"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.show(context.getString(R.string.checknet));
                }
            });

        }else{
            Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
            CmtApi cmtApi = retrofit.create(CmtApi.class);
            Call<ResponseBody> call2 =cmtApi.list_news(AppApplication.getAuthHeader(),
                    String.valueOf(newsId),
                    String.valueOf(pageIndex),
                    timeStamp, SignUtils.sign(params));
            call2.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() != 200) {
                            ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                            return;
                        }
                        String res = response.body().string();
                        JSONObject root = new JSONObject(res);
                        JSONObject dataEntity = root.getJSONObject("data");
                        setCommentList(dataEntity.getString("rows"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.show(context.getString(R.string.checknet));
                }
            });

        }

    }

    /**
     * Ends both the refresh and the load-more indicators of the list and clears its refresh time
     * label.
     */
    public final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");
    }

    /**
     * Replaces the shown list with the rows in the given JSON array string and decides whether
     * load-more is possible.
     */
    public final void setCommentList(String comments) throws UnsupportedEncodingException {
        if (NewsCommentActivity.this.comments.size() > 0)
            NewsCommentActivity.this.comments.clear();
        // The cleared list is discarded here, because the field now points at the freshly parsed
        // list.
        NewsCommentActivity.this.comments = JsonUtils.parseCommentList(comments);
        if (NewsCommentActivity.this.comments.size() > 0) {
            for (int i = 0; i < NewsCommentActivity.this.comments.size(); i++) {
                checkedIds.put(NewsCommentActivity.this.comments.get(i).getId(), false);
            }
            if (allComments.size() > 0) {
                allComments.clear();
            }
            allComments.addAll(NewsCommentActivity.this.comments);
            // A full page means more may follow: 20 or more rows turn load-more on, and 7 rows
            // turn it off. An empty result also turns it off but leaves allComments unchanged.
            if (NewsCommentActivity.this.comments.size() < 20) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
        } else {
            listView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new input dialog each time and keeps it in the dialog field, which the post
     * callback later dismisses. The userInfo argument is not read by this method.
     */
    public final void showCommentDialog(String userInfo) {
        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(this);
        builder.setTitle("发表评论");
        // Auto-dismiss is off so that the dialog stays open on empty input, duplicates or failed
        // posts, and is closed only after a successful post.
        builder.setAutoDismiss(false);
        if (replyId == 0 || TextUtils.isEmpty(replyName)) {
            //没有有效的回复对象时重置回复信息
            replyId = 0;
            replyName = "";
        }
        editText = builder.getEditText();
        // The length limit watcher is attached to each new dialog's edit text, and editText always
        // refers to the latest one.
        editText.addTextChangedListener(textWatcher);
        builder.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(BaseDialog dialog, String content) {
                // The trimmed text is stored in the shared content field, which the success
                // callback reads again to build the local row.
                NewsCommentActivity.this.content = content.trim();
                String twoStr = "";
                // Only text longer than two characters is checked for a leading "//": "//abc" is
                // rejected, but "//" on its own gives an empty twoStr and passes.
                if (NewsCommentActivity.this.content.length() > 2) {
                    twoStr = NewsCommentActivity.this.content.substring(0, 2);
                }
                //长度大于2且以//开头的评论不发送
                if (TextUtils.isEmpty(NewsCommentActivity.this.content) || "//".equals(twoStr)) {
                    ToastUtils.show("请填写评论内容");
                    return;
                }

                //判断评论是否在历史评论列表中，是的话就不需要再次添加评论
                if (replyHistory.contains(NewsCommentActivity.this.content)) {
                    return;
                }

                // Reply target values are copied into finals before the request, so the success
                // callback uses the target this comment was sent for.
                final String rid = String.valueOf(replyId);

                final String name = replyName;
                List<String> params = new ArrayList<>();
                String timeStamp = AppApplication.currentTimeSeconds();
                params.add(newsId);
                params.add(NewsCommentActivity.this.content);
                params.add(AppApplication.getToken());
                params.add(timeStamp);
                params.add(AppApplication.getSignSalt());
                params.add(rid);
                Collections.sort(params);
                Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
                CmtApi cmtApi = retrofit.create(CmtApi.class);
                Call<ResponseBody> news_ = cmtApi.add_news(AppApplication.getAuthHeader(),
                        newsId,
                        NewsCommentActivity.this.content,
                        timeStamp,
                        SignUtils.sign(params),
                        rid);
                // With a non-empty suffix the same signed fields go to the suffixed URL; a "say"
                // source then overrides both news choices.
                if (suffix != null && suffix.isEmpty() == false) {
                    news_ = cmtApi.add_news(AppApplication.appBaseUrl + "news/cmt/" + suffix,
                            AppApplication.getAuthHeader(),
                            newsId,
                            NewsCommentActivity.this.content,
                            timeStamp,
                            SignUtils.sign(params),
                            rid);
                }
                Call<ResponseBody> call = news_;
                if (NewsCommentActivity.this.source.equals("say")){
                    call = cmtApi.add_saycmt(AppApplication.getAuthHeader(),
                            newsId,
                            NewsCommentActivity.this.content,
                            timeStamp,
                            SignUtils.sign(params),
                            rid);
                }

                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call1, Response<ResponseBody> response) {
                        try {
                            if (response.code() != 200) {
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                ToastUtils.show(errorMsg.getMessage());
                                return;
                            }
                            String res = response.body().string();
                            try {
                                JSONObject root = new JSONObject(res);
                                // Success requires a "code" field equal to "0"; a 200 reply with
                                // any other code shows the server message, or the network hint if
                                // there is no message.
                                if (root.has("code") && root.getString("code").equals("0")) {
                                    final CommentItem item = new CommentItem();
                                    item.setDisplay_name(NewsCommentActivity.this.nickname);
                                    item.setAvatar(NewsCommentActivity.this.userHead);
                                    // rid came from replyId, so a top-level comment gets pre_id 0
                                    // and is drawn as plain text rather than as a reply.
                                    item.setPre_id(Integer.parseInt(rid));
                                    item.setPre_uname(name);
                                    item.setContent(NewsCommentActivity.this.content);
                                    // The time is formatted locally as month-day hour:minute, for
                                    // example 03-07 14:05, since no server time is read here.
                                    Date date = new Date(System.currentTimeMillis());
                                    SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
                                    String time = formatter.format(date);
                                    item.setAddtime(time);
                                    item.setDing(0);
                                    if (root.has("data")) {
                                        item.setId(root.getJSONObject("data").getString("id"));
                                    }

                                    // The new row goes to the top of the shown list without
                                    // reloading; its id is set only if the reply has a "data"
                                    // object.
                                    NewsCommentActivity.this.allComments.add(0, item);
                                    adapter.notifyDataSetChanged();
                                    AppApplication.showScoreToast(res);
                                    replyHistory.add(NewsCommentActivity.this.content);
                                    replyId = 0;
                                    replyName = "";
                                    // The dialog is closed only here, after the text was recorded
                                    // in replyHistory and the reply target was cleared.
                                    dialog.dismiss();
                                } else {
                                    // A JSON reply without a success code keeps the dialog open so
                                    // the user can edit and retry.
                                    String msg = context.getString(R.string.checknet);
                                    if (root.has("message")) {
                                        msg = root.getString("message");
                                    }
                                    ToastUtils.show(msg);
                                }

                            } catch (Exception e) {
                                ToastUtils.show(context.getString(R.string.checknet));
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(context.getString(R.string.checknet));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ToastUtils.show(context.getString(R.string.checknet));
                    }
                });
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Limits the comment to 140 characters by cutting the tail and marking it with an ellipsis.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public CharSequence temp;
        public int editStart;
        // Maximum length compared against the text seen before the latest change.
        private final int charMaxNum = 140;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText == null) {
                return;
            }
            editStart = editText.getSelectionStart();
            // Example: with 145 characters, deleting the last 4 leaves 141 and appending "..."
            // makes 144. Because setText triggers this watcher again, the check runs once more on
            // the new text.
            if (temp.length() > charMaxNum) {
                ToastUtils.show("评论内容不能超过140字");
                // Removes the last four characters so the ellipsis replaces the end of the text;
                // this needs at least four characters, which always holds once the length is above
                // 140.
                s.delete(s.length() - 4, s.length());
                s.append("...");
                // setText re-enters this watcher, so keep the cursor position first
                int selection = editStart;
                editText.setText(s);
                editText.setSelection(Math.min(selection, editText.length()));
            }
        }
    };

    /**
     * Appends one page of rows from a full JSON reply to allComments; parse errors are logged and
     * leave the list unchanged.
     */
    public final void parseCommentsJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject dataEntity = root.getJSONObject("data");
            // The "rows" array inside "data" holds the page; a missing key throws JSONException
            // and skips the rest.
            comments = JsonUtils.parseCommentList(dataEntity.getString("rows"));
            if (comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    checkedIds.put(comments.get(i).getId(), false);
                }
                allComments.addAll(comments);
                adapter.notifyDataSetChanged();
                // Unlike setCommentList this only turns load-more off, for a short page such as 12
                // rows, and never turns it on.
                if (comments.size() < 20) {
                    listView.setPullLoadEnable(false);
                }

            } else {
                listView.setPullLoadEnable(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one vote for a comment and, on success, updates the clicked row's views directly
     * without changing the CommentItem or reloading.
     */
    public final void postDing(String id, final ViewGroup parent, int dingCount, final int position) {
        List<String> params = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        params.add(id);
        params.add(AppApplication.getToken());
        params.add(timeStamp);
        params.add(AppApplication.getSignSalt());
        Collections.sort(params);
        Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        NewsApi newsApi = retrofit.create(NewsApi.class);
        NewsApi sayApi = retrofit.create(NewsApi.class);
        Call<ResponseBody> news_ = newsApi.dingCmt(AppApplication.getAuthHeader(), id, timeStamp, SignUtils.sign(params));
        Call<ResponseBody> call = news_;
        if (source.equals("say")){
            call = sayApi.dingCmt(AppApplication.getAuthHeader(), id, timeStamp, SignUtils.sign(params));
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(errorMsg.getMessage());
                        return;
                    }
                    String res = response.body().string();
                    try {
                        JSONObject root = new JSONObject(res);
                        // Both "0" and "1" are accepted as success codes; any other code, or no
                        // code, shows the server message or the network hint and leaves the row
                        // unchanged.
                        if (!root.has("code") || !(root.getString("code").equals("0") || root.getString("code").equals("1"))) {
                            ToastUtils.show(root.has("message") ? root.getString("message") : context.getString(R.string.checknet));
                            return;
                        }
                        // parent is the vote icon's parent layout, so the count view and the icon
                        // must sit in that same layout for these lookups to find them.
                        final TextView dingCountView = parent.findViewById(R.id.tv_ding);
                        ImageView dingImg = parent.findViewById(R.id.zan);
                        // This local shadows the dingCount argument: the new value comes from the
                        // text on screen, so an empty label counts as 0 and "4" becomes 5.
                        int dingCount = 0;
                        if (!TextUtils.isEmpty(dingCountView.getText().toString())) {
                            dingCount = Integer.parseInt(dingCountView.getText().toString());
                        }
                        dingCount++;
                        dingCountView.setText(String.valueOf(dingCount));
                        dingImg.setImageResource(R.drawable.ding2img);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(context.getString(R.string.checknet));

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.show(context.getString(R.string.checknet));
            }
        });
    }


    /**
     * Stores the new intent so getIntent returns it; the fields that init read in onCreate are not
     * updated.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this call, getIntent would keep returning the intent that started the activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is read again on every resume, so a nickname or avatar saved during a login
        // screen is used for comments posted afterwards; uid falls back to "0".
        prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = prefs.getString("uid", "0");
        userHead = prefs.getString("userhead", "");
        nickname = prefs.getString("nickname", "");
        MobclickAgent.onResume(this);
    }

    /**
     * Adapter over allComments that draws each comment row and wires its vote and reply clicks to
     * the activity's methods.
     */
    public class CommentAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return allComments.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the CommentItem; rows read allComments
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a ViewHolder kept in the view tag, so every reused row has all its
         * text, visibility and listeners set again for the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            CommentItem comment = allComments.get(position);
            // A new row is inflated only when no recycled view is given; the holder caches each
            // child lookup once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.npl_item, parent, false);
                holder = new ViewHolder();
                holder.avatarImage = convertView.findViewById(R.id.headimg);
                holder.nameText = convertView.findViewById(R.id.uname);
                holder.timeText = convertView.findViewById(R.id.datetime);
                holder.dingIcon = convertView.findViewById(R.id.zan);
                holder.replyText = convertView.findViewById(R.id.writepl);
                holder.contentText = convertView.findViewById(R.id.content);
                holder.dingCountText = convertView.findViewById(R.id.tv_ding);
                holder.replayLayout = convertView.findViewById(R.id.layout_replay);
                holder.replayText = convertView.findViewById(R.id.tv_replay);
                holder.replyIcon = convertView.findViewById(R.id.img_pl);
                holder.dingLayout = convertView.findViewById(R.id.layout_ding);
                holder.plLayout = convertView.findViewById(R.id.layout_pl);
                holder.dingRedSmallLayout = convertView.findViewById(R.id.ding_red_small);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The avatar URL is loaded as a bitmap into the circular image view on every bind, so
            // a recycled row shows the current comment's avatar.
            Glide.with(context)
                    .asBitmap()
                    .load(comment.getAvatar())
                    .into(holder.avatarImage);
            holder.nameText.setText(comment.getDisplay_name());
            holder.timeText.setText(comment.getAddtime());
            if (comment.getPre_id() != 0) {//如果它是一条评论的回复
                holder.replayLayout.setVisibility(View.GONE);
                holder.replayText.setVisibility(View.GONE);
                // Name and body are HTML-escaped before they are wrapped in the font tag, so
                // markup typed by users is shown as text while only the name is colored.
                String preName = comment.getPre_uname() == null ? "" : TextUtils.htmlEncode(comment.getPre_uname());
                String body = comment.getContent() == null ? "" : TextUtils.htmlEncode(comment.getContent());
                String html = "回复<font color=\"#5A7AAB\">" + preName + "</font>:  " + body;
                holder.contentText.setText(Html.fromHtml(html));
            } else {
                holder.contentText.setText(comment.getContent());
            }

            int ding = comment.getDing();
            // A vote count of 0 shows an empty label and hides the small red layout, so reused
            // rows never keep an old count.
            if (ding != 0) {
                holder.dingCountText.setText(String.valueOf(ding));
                holder.dingRedSmallLayout.setVisibility(View.VISIBLE);
            }else{
                holder.dingRedSmallLayout.setVisibility(View.GONE);
                holder.dingCountText.setText("");
            }

            // Handlers capture the position and fetch the item again when clicked, so they use the
            // list as it is at click time.
            holder.dingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentItem item = allComments.get(position);
                    if (!LoginHelper.isLoggedIn()) {
                        UrlRouter.from(context)
                                .url("langyanews://zly.lyt/u/login/")
                                .open();
                        return;
                    }
                    // The icon's parent layout is passed so postDing can update this row's count
                    // and icon in place.
                    postDing(item.getId(), (ViewGroup) v.getParent(), item.getDing(), position);
                }
            });
            holder.replyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentItem item = allComments.get(position);
                    // The reply target is stored before the login check, so it is still set if the
                    // user logs in and taps again; a non-numeric id would make parseInt throw
                    // here.
                    replyId = Integer.parseInt(item.getId());
                    replyName = item.getDisplay_name();
                    if (!LoginHelper.isLoggedIn()) {
                        UrlRouter.from(context)
                                .url("langyanews://zly.lyt/u/login/")
                                .open();
                        return;
                    }
                    checkLoginThenComment();
                }
            });
            holder.plLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommentItem item = allComments.get(position);
                    replyId = Integer.parseInt(item.getId());
                    replyName = item.getDisplay_name();
                    if (!LoginHelper.isLoggedIn()) {
                        UrlRouter.from(context)
                                .url("langyanews://zly.lyt/u/login/")
                                .open();
                        return;
                    }
                    checkLoginThenComment();
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one comment row, filled once when the row is inflated and read on
         * every later bind.
         */
        public class ViewHolder {
            public LinearLayout dingLayout;
            public LinearLayout plLayout;
            public LinearLayout dingRedSmallLayout;
            public TextView headerText;
            public CircularImage avatarImage;
            public TextView nameText;
            public TextView timeText;
            public ImageView dingIcon;
            public TextView replyText;
            public TextView contentText;
            public TextView dingCountText;
            public TextView replayText;
            public ImageView replyIcon;
            public LinearLayout replayLayout;
        }

    }
}
