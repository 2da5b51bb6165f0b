/*
 * Shows news items for one category as swipeable cards and loads them page by page from a signed
 * network call. initData starts getNewsList, whose response goes to putToListView; swiping upward
 * near the end calls initMoreDate, whose response goes to addtolistview. Both handlers share
 * mNewsList, mCurIndex, page and lastid, and call sendMessage to post the current list and index
 * on the default EventBus. The fragment subscribes to that bus between onAttach and onDestroy, and
 * in onReceiveMsg it starts the top card's video when a matching PlayVideo event arrives.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.zaldavia.card.SwipeCardsView;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CardNewsAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.entity.CardNewEventEntity;
import com.zaldavia.lyt.http.entity.CardNewsItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.SuccessMsg;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.widget.JzvdStdOfNewsCard;

import utils.JsonUtils;
import util.SignUtils;

import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :文章列表
 */
public class NewsCardListFragment extends TitleBarFragment<AppActivity> {

    private SwipeCardsView swipeCardsView;
    /**
     * Holds the cards in order. putToListView replaces this reference with a new parsed list,
     * while addtolistview clears and refills the existing object.
     */
    private List<CardNewsItem> mNewsList = new ArrayList<>();
    private Context mContext;
    /**
     * Rebuilt on every sendMessage and posted with a reference to mNewsList, not a copy.
     */
    private CardNewEventEntity mCardNewEventEntity;
    /**
     * Index of the card on top, set by onCardAppeared and reset to 0 when a non-empty page
     * arrives.
     */
    private int mCurIndex;
    /**
     * Stays null until the first successful response with a "data" key, so doRetry and swipeToPre
     * must not run before then.
     */
    private CardNewsAdapter adapter;
    /**
     * Page number sent with each request: getNewsList sets it to 1 and initMoreDate raises it by
     * one before each call.
     */
    private int page = 1;
    /**
     * Cursor read from "data.lastid" in each response and sent back in the next request, both as a
     * parameter and as part of the signature input.
     */
    private String lastid = "";

    /**
     * 请求网络，获取下一页数据
     */
    private void initMoreDate() {
        // The page is raised before the request is sent, so the value stays raised whatever the
        // outcome.
        page++;
        List<String> params = new ArrayList<>();
        String currentSeconds = AppApplication.currentTimeSeconds();
        params.add(AppApplication.getToken());
        params.add(currentSeconds);
        params.add(AppApplication.getSignSalt());
        params.add(lastid);
        // The four values are sorted before signing, so the signature does not depend on the order
        // in which they were added. The same list is built in getNewsList.
        Collections.sort(params);
        Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.APP_BASE_URL);
        NewsApi mNewsApi = retrofit.create(NewsApi.class);
        // The category comes from the "cat_Id" argument set by newInstance(int), and
        // currentSeconds is the same timestamp that went into the signature.
        Call<ResponseBody> mCall = mNewsApi.cardNews(AppApplication.getAuthHeader(), String.valueOf(getInt("cat_Id")), String.valueOf(page), lastid, currentSeconds, SignUtils.sign(params));
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String json = response.body().string();
                        try {
                            // A 200 body may also carry a refreshed token, which is saved. If the
                            // body does not parse as SuccessMsg, the error is ignored and the
                            // finally block still uses the raw JSON.
                            SuccessMsg msg = JsonUtils.getGson().fromJson(json, SuccessMsg.class);
                            if (msg.getToken() != null) {
                                AppApplication.saveLoginResult(msg);
                            }
                        } catch (Exception e) {

                        } finally {
                            // A JSONException thrown here reaches the outer catch and is only
                            // printed.
                            addtolistview(json);
                        }

                    } else {
                        // For codes other than 200, the error body is read as ErrorMsg and its
                        // message is shown as a toast.
                        Gson gson = JsonUtils.getGson();
                        ErrorMsg response_error_entity = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(response_error_entity.getMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void addtolistview(String json) throws JSONException {
        JSONObject jrjobj = new JSONObject(json);
        if (jrjobj.has("data")) {

            // Reads "data.rows" as a string and parses it into cards. A response without "data"
            // changes nothing.
            List<CardNewsItem> templist = JsonUtils.parseCardList(jrjobj.getJSONObject("data").getString("rows"));
            if (jrjobj.getJSONObject("data").has("lastid")) {
                lastid = jrjobj.getJSONObject("data").getString("lastid");
            }
            // An empty or null page keeps the current cards and index and posts no event. The
            // adapter is still refreshed below.
            if (templist != null && templist.size() > 0) {
                mNewsList.clear();
                mNewsList.addAll(templist);


                // After a new page, the view starts again at index 0. For example, with 10 cards,
                // swiping up at index 8 loads page 2, and its rows replace all 10 cards.
                mCurIndex = 0;
                sendMessage();
            }
            // Creates the adapter only the first time; later pages reuse it and jump to mCurIndex.
            if (adapter == null) {
                adapter = new CardNewsAdapter(mNewsList, getActivity());
                swipeCardsView.setAdapter(adapter);

            } else {
                adapter.updateData(mNewsList);
                swipeCardsView.setCurrentIndex(mCurIndex);
            }
        }
    }
    //消息发送

    private void sendMessage() {
        // Carries the category, the whole list and the current index so a subscriber can tell
        // which card of which category is showing.
        mCardNewEventEntity = new CardNewEventEntity();
        mCardNewEventEntity.setCatId(getInt("cat_Id"));
        mCardNewEventEntity.setItemList(mNewsList);
        mCardNewEventEntity.setCurNewsIndex(mCurIndex);
        EventMessage eventMessage = new EventMessage(EventEnum.CardNews, mCardNewEventEntity);
        EventBus.getDefault().post(eventMessage);

    }

    /**
     * 卡片向下翻页
     */
    public void doRightOut() {
        swipeCardsView.swipeOut(SwipeCardsView.SlideDirection.BOTTOM);
    }

    /**
     * 卡片往上翻页
     */
    public void doTOPOut() {

        swipeCardsView.swipeOut(SwipeCardsView.SlideDirection.TOP);
    }

    /**
     * 方法描述：重新填充数据
     */
    public void doRetry() {
        // Goes back to the first card of the current list. If adapter is still null, this throws.
        if (mNewsList != null) {
            adapter.updateData(mNewsList);
            swipeCardsView.setCurrentIndex(0);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.newscard_list_fragment;
    }

    @Override
    public void initView() {
        mContext = getActivity();
        swipeCardsView = (SwipeCardsView) findViewById(R.id.swipCardsView);
        swipeCardsView.setSwipeEnabled(true);
        // With looping on, swiping past the last card wraps to the first, so more pages load only
        // through the check in onCardSwiped.
        swipeCardsView.setLooped(true);
        swipeCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
            @Override
            public void onCardAppeared(int index) {
                // Each card that appears is announced on the bus. Errors from sendMessage are
                // ignored here.
                mCurIndex = index;
                try {
                    sendMessage();
                } catch (Exception e) {

                }

            }

            @Override
            public void onCardSwiped(int index, SwipeCardsView.SlideDirection
                    direction) {
                // Stops any playing video before the next card appears.
                Jzvd.releaseAllVideos();
                // Only upward swipes can trigger loading. When the swiped index equals size minus
                // 2, initMoreDate fetches the next page before the last card is reached.
                switch (direction) {
                    case TOP:
                        // 翻到倒数第二张时预加载下一页
                        if (index == mNewsList.size() - 2) {
                            initMoreDate();
                        }
                        break;

                }
            }

            @Override
            public void onItemClick(View cardImageView, int index) {

            }

        });
    }

    @Override
    public void initData() {

        getNewsList();


    }

    public void getNewsList() {
        List<String> params = new ArrayList<>();
        // Resets paging to page 1 but keeps the current lastid, which goes into both the request
        // and the signature.
        page = 1;
        String currentSeconds = AppApplication.currentTimeSeconds();
        params.add(AppApplication.getToken());
        params.add(currentSeconds);
        params.add(AppApplication.getSignSalt());
        params.add(lastid);
        Collections.sort(params);
        Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.APP_BASE_URL);
        NewsApi mNewsApi = retrofit.create(NewsApi.class);
        Call<ResponseBody> mCall = mNewsApi.cardNews(AppApplication.getAuthHeader(), String.valueOf(getInt("cat_Id")), String.valueOf(page), lastid, currentSeconds, SignUtils.sign(params));
        mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String json = response.body().string();
                        try {
                            SuccessMsg msg = JsonUtils.getGson().fromJson(json, SuccessMsg.class);
                            if (msg.getToken() != null) {
                                AppApplication.saveLoginResult(msg);
                            }
                        } catch (Exception e) {

                        } finally {
                            // Runs even if the SuccessMsg parse fails, as in initMoreDate.
                            putToListView(json);
                        }
                    } else {
                        Gson gson = JsonUtils.getGson();
                        ErrorMsg response_error_entity = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(response_error_entity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only this first-page request shows a toast on network failure.
                ToastUtils.show("网络请求失败，请重试");
            }
        });
    }

    //填充数据到listview
    public void putToListView(String jstemp) throws JSONException {
        JSONObject jrjobj = new JSONObject(jstemp);
        if (jrjobj.has("data")) {
            // Clears the old list object, which the previous adapter and the last posted entity
            // may still hold, then points mNewsList at the newly parsed list.
            mNewsList.clear();
            mNewsList = JsonUtils.parseCardList(jrjobj.getJSONObject("data").getString("rows"));
            if (jrjobj.getJSONObject("data").has("lastid")) {
                lastid = jrjobj.getJSONObject("data").getString("lastid");
            }
            if (mNewsList != null && mNewsList.size() > 0) {


                mCurIndex = 0;
                sendMessage();
            }
            // A new adapter is always built here, unlike in addtolistview, so the first page
            // replaces whatever was shown.
            adapter = new CardNewsAdapter(mNewsList, getActivity());
            swipeCardsView.setAdapter(adapter);
            swipeCardsView.setCurrentIndex(mCurIndex);
        }
    }

    public static NewsCardListFragment newInstance() {
        NewsCardListFragment fragment = new NewsCardListFragment();

        return fragment;
    }

    /**
     * Stores the category under "cat_Id", the key every request and sendMessage read through
     * getInt.
     */
    public static NewsCardListFragment newInstance(int cat_Id) {
        NewsCardListFragment fragment = new NewsCardListFragment();
        Bundle args = new Bundle();
        args.putInt("cat_Id", cat_Id);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 回到上一张卡片
     */
    public void swipeToPre() {
        if (mNewsList != null) {
            adapter.updateData(mNewsList);
            // From card 3 this moves to card 2. At card 0 it shows a toast and stays put.
            if (mCurIndex > 0) {

                swipeCardsView.setCurrentIndex(mCurIndex - 1);
            } else {
                showToast("已经是第一张卡片了");
            }

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Registering here and unregistering in onDestroy means events arrive even while the
        // fragment is hidden or paused.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases video players on destroy, pause and hide, so no video keeps playing off screen.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Announces the current cards again each time this fragment becomes visible to the user.
        if (isVisibleToUser) {
            sendMessage();
        }
    }

    @Override
    public void onPause() {
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventmessage) {

        if (eventmessage != null) {

            EventEnum eventEnum = eventmessage.getType();

            // Guards the lookup below when the list is null, empty, or shorter than the stored
            // index.
            if (mNewsList == null || mCurIndex >= mNewsList.size()) {
                return;
            }
            int id = mNewsList.get(mCurIndex).getId();

            // Acts only when the event's message, read as an integer, equals the id of the top
            // card. The parse runs only for PlayVideo events, because the first condition is
            // checked first.
            if (eventEnum.equals(EventEnum.PlayVideo) && Integer.parseInt(eventmessage.getMessage()) == id) {
                if (swipeCardsView.getChildCount() > 0) {
                    try {
                        // 最上层的卡片是最后一个子视图
                        CardView currentAdapterView = (CardView) swipeCardsView.getChildAt(swipeCardsView.getChildCount() - 1);
                        JzvdStdOfNewsCard vv = currentAdapterView.findViewById(R.id.video_news);
                        // Presses the player's start button as if the user tapped it. A missing
                        // view or a failed cast is caught and ignored.
                        vv.startButton.performClick();


                    } catch (Exception e) {

                    }
                }
            }


        }

    }


}
