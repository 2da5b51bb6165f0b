/*
 * Shows news-card categories as ViewPager pages, one NewsCardListFragment per entry of
 * AppApplication.cardMenuItems, with a three-slot menu (previous, current, next category) kept in
 * step with the selected page. The list pages post EventBus messages naming the current news item;
 * for the selected category this fragment stores that item, fetches its like, comment and share
 * details, and plays it either by posting a PlayVideo event or by reading its description aloud
 * with TextToSpeech. A collapsible playback panel reflects the state, with a spinning round
 * thumbnail while playing. Like, detail and share requests all send the same sorted-and-signed
 * parameter list through Retrofit. The fragment registers with EventBus in onAttach and
 * unregisters in onDestroy, and loadFragment relies on the views and mContext bound in initView.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsCommentActivity;
import com.zaldavia.lyt.adapter.MyFragmentPagerAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.entity.CardNewEventEntity;
import com.zaldavia.lyt.http.entity.CardNewsItem;
import com.zaldavia.lyt.http.entity.CardNewsTypeEnum;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.PlayerEnum;
import com.zaldavia.lyt.http.entity.SuccessMsg;
import com.zaldavia.lyt.http.entity.menu.CardMenuItem;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.dialog.ShareDialog;

import share.ShareHelper;
import share.ShareInfo;

import utils.JsonUtils;
import util.SignUtils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新闻微卡片
 */
public class NewsCardFragment extends TitleBarFragment<AppActivity> {

    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mPagerAdapter;

    /**
     * Three menu slots, left to right: previous, selected and next category.
     */
    private TextView mCat1View, mCat2View, mCat3View;
    /**
     * Counts are kept as the strings the server returned; the like handler parses mDingNum to add
     * one locally.
     */
    private String mDingNum;
    private String mCommentNum;
    private TextView mCommentNumView;
    private TextView mDingNumView;
    private ImageView mDingImageView;
    /**
     * "0" means the current item is not liked; any other value shows the liked image.
     */
    private String mIsDing;


    private CircularImage mIconImage; //微卡片-控制-图标

    private ImageView mCat1Image, mCat2Image, mCat3Image; //微卡片-菜单-图标

    /**
     * Category id of the selected page; card events whose catId differs are ignored in
     * onReceiveMsg.
     */
    private int mCurCatId = 0; //实时
    /**
     * Indexes into cardMenuItems for the previous, selected and next slot, wrapping around at both
     * ends of the menu.
     */
    private int mBegin, mEnd, mCurr;
    /**
     * The three menu items in slot order, rebuilt by ResetPages; index 1 is always the selected
     * category.
     */
    private List<CardMenuItem> mRealList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int mMaxSize = 3;
    private ImageView mControlImage; //微卡片-控制-播放控制图片
    private LinearLayout mPartLayout, mPlayLayout;
    /**
     * True once the panel has bounced in, so a repeated Zoom does not replay the animation; reduce
     * and Close set it back to false.
     */
    private boolean isStartAnimation = false;
    private TextToSpeech mTextToSpeech;
    private Context mContext;
    /**
     * Item being shown or played; null until the first matching card event, and the play, comment
     * and share actions check it before use.
     */
    private CardNewsItem mCardNewsItem;

    /**
     * Last accepted card event; nextPlay walks its item list starting from mPlayNewsIndex.
     */
    private CardNewEventEntity mCardNewEventEntity;
    private int mPlayNewsIndex;

    /**
     * Centres the menu on position and fills the three slots with wraparound. With five
     * categories, position 0 gives slots 4, 0, 1; position 4 gives 3, 4, 0; position 2 gives 1, 2,
     * 3.
     */
    private void ResetPages(int position) {
        // mCurCatId changes together with the page so that later card events are filtered against
        // the new category.
        mCurCatId = AppApplication.cardMenuItems.get(position).getCatId();
        for (int i = 0; i < AppApplication.cardMenuItems.size(); i++) {
            if (i == position) {
                if (i == 0) {
                    mBegin = AppApplication.cardMenuItems.size() - 1;
                    mCurr = 0;
                    mEnd = 1;
                } else if (i == AppApplication.cardMenuItems.size() - 1) {
                    mCurr = AppApplication.cardMenuItems.size() - 1;
                    mBegin = mCurr - 1;
                    mEnd = 0;
                } else {
                    mBegin = i - 1;
                    mCurr = i;
                    mEnd = i + 1;
                }
                break;
            }
        }
        // The slot list is rebuilt on every call, so onClick can always read the selected category
        // from index 1.
        mRealList.clear();
        mRealList.add(AppApplication.cardMenuItems.get(mBegin));
        mRealList.add(AppApplication.cardMenuItems.get(mCurr));
        mRealList.add(AppApplication.cardMenuItems.get(mEnd));
        mCat1View.setText(mRealList.get(0).getCatName());
        mCat2View.setText(mRealList.get(1).getCatName());
        mCat3View.setText(mRealList.get(2).getCatName());

        Glide.with(mContext).asBitmap().load(mRealList.get(0).getImage()).into(mCat1Image);
        Glide.with(mContext).asBitmap().load(mRealList.get(1).getImage()).into(mCat2Image);
        Glide.with(mContext).asBitmap().load(mRealList.get(2).getImage()).into(mCat3Image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.newscard_fragment;
    }

    public static NewsCardFragment newInstance() {
        NewsCardFragment fragment = new NewsCardFragment();
        return fragment;
    }

    public static void start(Context context) {
        // a fragment is no screen: its host, the main screen, is started
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Linear search for the first menu index with this catId; an unknown catId falls back to page
     * 0. This matches page indexes because loadFragment adds pages in menu order.
     */
    public int getPositionByCatId(int catId) {
        int position = 0;
        for (int i = 0; i < AppApplication.cardMenuItems.size(); i++) {
            if (AppApplication.cardMenuItems.get(i).getCatId() == catId) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void initData() {
        if (AppApplication.cardMenuItems == null || AppApplication.cardMenuItems.size() == 0) {
            AppApplication.requestCardMenu();
        }
        loadFragment();
    }

    @Override
    public void initView() {
        // The host activity is kept as the context for Glide, TextToSpeech and dialogs.
        mContext = this.getActivity();
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mPlayLayout = (LinearLayout) findViewById(R.id.layout_Control_Play);
        mCat1View = findViewById(R.id.tvCat1);
        mCat2View = findViewById(R.id.tvCat2);
        mCat3View = findViewById(R.id.tvCat3);
        mCat1Image = findViewById(R.id.imgCat1);
        mCat2Image = findViewById(R.id.imgCat2);
        mCat3Image = findViewById(R.id.imgCat3);
        mControlImage = findViewById(R.id.image_control_play);
        mIconImage = findViewById(R.id.image_control_icon);
        mPartLayout = findViewById(R.id.layout_Control_part);
        mDingNumView = findViewById(R.id.tv_ding);
        mCommentNumView = findViewById(R.id.tv_comment);
        mDingImageView = findViewById(R.id.img_ding);

        // One onClick handler serves all fifteen clickable ids and dispatches on the view id.
        setOnClickListener(R.id.layout_control_next, R.id.image_control_icon, R.id.image_control_play, R.id.layout_control_close, R.id.tvCat1, R.id.tvCat2, R.id.tvCat3, R.id.imgCat1, R.id.imgCat2, R.id.imgCat3, R.id.layout_ding,
                R.id.layout_share, R.id.layout_comment, R.id.layout_index, R.id.layout_speech);

        // The speech engine starts asynchronously; the Chinese locale and the progress listener
        // are set only when onInit reports SUCCESS, so the listener's icon updates are absent if
        // init fails.
        mTextToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    mTextToSpeech.setLanguage(Locale.CHINA);
                    if (mTextToSpeech != null && !mTextToSpeech.isSpeaking()) {
                        mTextToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener());
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Registered before super; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Tapping a slot re-centres the menu on that slot's index, then moves the pager to it.
        // With five categories showing 1, 2, 3, tapping the left slot calls ResetPages(1), giving
        // 0, 1, 2, then setCurrentItem(1).
        if (v.getId() == R.id.imgCat1 || v.getId() == R.id.tvCat1) {  //第一个图片
            ResetPages(mBegin);
            mViewPager.setCurrentItem(getPositionByCatId(mRealList.get(1).getCatId()));
        } else if (v.getId() == R.id.layout_control_close) { //展开后的关闭按钮
            showPlay(PlayerEnum.Close);
            overPlay();
        } else if (v.getId() == R.id.imgCat2 || v.getId() == R.id.tvCat2) { //第二个图片
            ResetPages(mCurr); //获取当前显示的分类
            mViewPager.setCurrentItem(getPositionByCatId(mRealList.get(1).getCatId()));
        } else if (v.getId() == R.id.imgCat3 || v.getId() == R.id.tvCat3) {  //第三个图片
            ResetPages(mEnd);
            mViewPager.setCurrentItem(getPositionByCatId(mRealList.get(1).getCatId()));
        } else if (v.getId() == R.id.layout_ding) { //点赞
            // The shake plays on every tap, whether or not doNewsDing then sends a request.
            YoYo.with(Techniques.Shake).duration(700).playOn(findViewById(R.id.img_ding));
            doNewsDing();
        } else if (v.getId() == R.id.layout_control_next) { //播放下一条
            nextPlay();
        } else if (v.getId() == R.id.image_control_icon) { //顶部小图标-展开
            showPlay(PlayerEnum.Zoom);
        } else if (v.getId() == R.id.layout_comment) {//评论
            if (null != mCardNewsItem) {
                Intent intent = new Intent(mContext, NewsCommentActivity.class);
                // The comment screen receives the news id as a string plus the source tag "news".
                intent.putExtra("newsid", String.valueOf(mCardNewsItem.getId()));
                intent.putExtra("source", "news");
                startActivity(intent);
            }
        } else if (v.getId() == R.id.layout_speech || v.getId() == R.id.image_control_play) {
            // The panel is opened even when no item is known; playback starts only once a card
            // event has supplied mCardNewsItem.
            showPlay(PlayerEnum.Zoom);
            if (null != mCardNewsItem) {
                startPlay();
            }
        } else if (v.getId() == R.id.layout_share) { //分享
            if (null != mCardNewsItem) {
                // Description and URL come from the last detail response parsed in initBottomView.
                new ShareDialog.ShareDialogBuilder(mContext)
                        .setShareTitle(mCardNewsItem.getTitle())
                        .setShareDescription(mShareDescription)
                        .setShareLogo(R.drawable.share_logo)
                        .setShareUrl(mShareUrl)
                        .setListener(new ShareHelper.ShareListener() {
                            @Override
                            public void onSucceed(ShareInfo shareInfo) {
                                // Only a successful share is reported to the server; errors and
                                // cancels do nothing.
                                doShareFlag();
                            }

                            @Override
                            public void onError(ShareInfo shareInfo, Throwable throwable) {
                            }

                            @Override
                            public void onCancel(ShareInfo shareInfo) {
                            }
                        }).show();
            }
        } else if (v.getId() == R.id.layout_index) { //返回频道首页
            // Posts MainFragmentIndex with "1" for whichever subscriber handles that event type.
            EventMessage eventMessage = new EventMessage(EventEnum.MainFragmentIndex, "1");
            EventBus.getDefault().post(eventMessage);
        }
        // Any slot tap stops speech, since the spoken item belonged to the category that was
        // showing.
        if (v.getId() == R.id.imgCat1 || v.getId() == R.id.imgCat2 || v.getId() == R.id.imgCat3
                || v.getId() == R.id.tvCat1 || v.getId() == R.id.tvCat2 || v.getId() == R.id.tvCat3) {
            if (null != mTextToSpeech)
                mTextToSpeech.stop();
        }
    }

    /**
     * Sends a like for the current item; items with id 0 or less are skipped. The id, token,
     * timestamp and salt are sorted lexicographically before signing, so the signature does not
     * depend on insertion order; initBottom and doShareFlag build theirs the same way.
     */
    private void doNewsDing() {
        if (null != mCardNewsItem && mCardNewsItem.getId() > 0) {
            List<String> arrayList = new ArrayList<>();
            String timestamp = AppApplication.currentTimeSeconds();
            arrayList.add(String.valueOf(mCardNewsItem.getId()));
            arrayList.add(AppApplication.getToken());
            arrayList.add(timestamp);
            arrayList.add(AppApplication.getSignSalt());
            Collections.sort(arrayList);
            RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(NewsApi.class).ding(
                    AppApplication.getAuthHeader(),
                    String.valueOf(mCardNewsItem.getId()), timestamp, SignUtils.sign(arrayList))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // A non-200 reply is read as ErrorMsg and its message is toasted.
                                if (response.code() != 200) {
                                    ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                    ToastUtils.show(errorMsg.getMessage());
                                    return;
                                }
                                String responseString = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseString);
                                String code = jsonObject.getString("code");
                                // Codes "0" and "1" both count as a successful like. The count is
                                // raised locally rather than re-fetched, for example "12" becomes
                                // "13"; if mDingNum is not a number, parseInt throws into the
                                // catch and the views stay unchanged.
                                if (code.equals("0") || code.equals("1")) { //点赞成功
                                    mDingNum = "" + (Integer.parseInt(mDingNum) + 1);
                                    mDingNumView.setText(mDingNum);
                                    mDingNumView.setVisibility(View.VISIBLE);
                                    mDingImageView.setImageResource(R.drawable.ding2img);
                                    mIsDing = "1";

                                    AppApplication.showScoreToast(responseString); //得分提示

                                    // The same reply is also read as a SuccessMsg and stored as
                                    // the login result.
                                    SuccessMsg successMsg = JsonUtils.getGson().fromJson(responseString, SuccessMsg.class);
                                    AppApplication.saveLoginResult(successMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 加载微卡片各分类页面
     */
    private void loadFragment() {
        // Centres the menu on index 1 to match setCurrentItem(1) below.
        ResetPages(1);
        fragments.clear();
        // One list page per category in menu order, so page index equals menu index. The first
        // three entries are also written straight into the slots.
        for (int i = 0; i < AppApplication.cardMenuItems.size(); i++) {
            int curCatId = AppApplication.cardMenuItems.get(i).getCatId();
            String title = AppApplication.cardMenuItems.get(i).getCatName();
            String imgUrl = AppApplication.cardMenuItems.get(i).getImage();
            if (i == 0) {
                mCat1View.setText(title);
                Glide.with(mContext).asBitmap().load(imgUrl).into(mCat1Image);
            } else if (i == 1) {
                mCat2View.setText(title);
                Glide.with(mContext).asBitmap().load(imgUrl).into(mCat2Image);
            } else if (i == 2) {
                mCat3View.setText(title);
                Glide.with(mContext).asBitmap().load(imgUrl).into(mCat3Image);
            }
            fragments.add(NewsCardListFragment.newInstance(curCatId));

        }
        // The adapter is created once; later loads swap in the new list and notify it.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.setFragments(fragments);
            mPagerAdapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (null != mTextToSpeech) {
                    mControlImage.setImageResource(R.drawable.newscard_control_play);
                    mTextToSpeech.stop();
                }
                Jzvd.releaseAllVideos();
                ResetPages(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * An item counts as a video when video_src is non-empty, otherwise as text; mCardNewsItem must
     * be set.
     */
    private CardNewsTypeEnum getCardNewsType() {
        if (!TextUtils.isEmpty(mCardNewsItem.getVideo_src())) {
            return CardNewsTypeEnum.Video;
        }
        return CardNewsTypeEnum.Words;
    }

    /**
     * 播放控制面板展开
     */
    private void showPlay(PlayerEnum playerEnum) {
        if (playerEnum.equals(PlayerEnum.Zoom) && !isStartAnimation) {
            YoYo.with(Techniques.BounceInLeft).duration(1200).pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).
                    withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            mPartLayout.setVisibility(View.VISIBLE);
                            mPlayLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).playOn(mPlayLayout);
            isStartAnimation = true;
        }
        if (playerEnum.equals(PlayerEnum.reduce)) {
            mPartLayout.setVisibility(View.GONE);
            isStartAnimation = false;
        }
        if (playerEnum.equals(PlayerEnum.Stretch)) {
            mPartLayout.setVisibility(View.VISIBLE);
        }
        if (playerEnum.equals(PlayerEnum.Close)) {
            mPlayLayout.setVisibility(View.GONE);
            isStartAnimation = false;
        }
    }

    /**
     * 语音播放状态接收处理
     */
    public class SpeechProgressListener extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            onStatePlaying();
        }

        @Override
        public void onError(String utteranceId) {

        }

        @Override
        public void onDone(String utteranceId) {
            onStatePause();
        }
    }

    /**
     * 视频播放控制
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        if (null != eventMessage && eventMessage.getType().equals(EventEnum.CardNews) && eventMessage.getCardNewEventEntity().getCatId() == mCurCatId) {
            mCardNewEventEntity = eventMessage.getCardNewEventEntity();
            if (null != mCardNewEventEntity && null != mCardNewEventEntity.getItemList() && !mCardNewEventEntity.getItemList().isEmpty() &&
                    mCardNewEventEntity.getCurNewsIndex() < mCardNewEventEntity.getItemList().size()) {
                mCardNewsItem = (CardNewsItem) mCardNewEventEntity.getItemList().get(mCardNewEventEntity.getCurNewsIndex());
                mPlayNewsIndex = mCardNewEventEntity.getCurNewsIndex();
                if (null != mCardNewsItem) {
                    showPlay(PlayerEnum.reduce);
                    if (!TextUtils.isEmpty(mCardNewsItem.getVideo_src())) {
                        startPlay();
                    }
                    initBottom();
                    AppApplication.setShareCardImage(mCardNewsItem.getThumb(), ""); //用于分享
                }
            }
        }
        if (eventMessage.getType().equals(EventEnum.PlayOver)) {
            overPlay();
        }
        if (eventMessage.getType().equals(EventEnum.Playing)) {
            onStatePlaying();
        }
        if (eventMessage.getType().equals(EventEnum.PlayPause)) {
            onStatePause();
        }
        if (eventMessage.getType().equals(EventEnum.PlayVideo)) {
            showPlay(PlayerEnum.Zoom);
        }
    }

    /**
     * 执行播放
     */
    private void startPlay() {
        if (getCardNewsType().equals(CardNewsTypeEnum.Video)) {
            EventMessage eventMessage = new EventMessage(EventEnum.PlayVideo, String.valueOf(mCardNewsItem.getId()));
            EventBus.getDefault().post(eventMessage);
        } else {
            if (mTextToSpeech.isSpeaking()) {
                mTextToSpeech.stop();
            }
            onStatePlaying();
            mTextToSpeech.speak(mCardNewsItem.getDescription(), TextToSpeech.QUEUE_ADD, null, "UniqueID");
        }

        // The round thumbnail becomes the spinning icon for the item now playing.
        Glide.with(mContext).asBitmap().load(mCardNewsItem.getThumb()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIconImage);
        // The icon state is taken from which drawable the control shows. The text path has just
        // set the pause drawable, so it stays playing; the video path keeps the current state, for
        // example a play drawable leads to onStatePause.
        if (mControlImage.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.newscard_control_pause).getConstantState())) {
            onStatePlaying();
        } else {
            onStatePause();
        }
    }

    /**
     * 播放下一条，下一条为视频时不播放
     */
    private void nextPlay() {
        // Stops at the last item. With three items and index 2, 2 + 1 > 2, so nothing happens.
        // Does nothing until a card event has set mCardNewEventEntity.
        if (null == mCardNewEventEntity) return;
        if (mPlayNewsIndex + 1 > mCardNewEventEntity.getItemList().size() - 1) return;  //最后一条

        // A video next item stops the advance and leaves the index unchanged.
        if (!TextUtils.isEmpty(((CardNewsItem) mCardNewEventEntity.getItemList().get(mPlayNewsIndex + 1)).getVideo_src())) {
            return;
        }
        mPlayNewsIndex++;
        mCardNewsItem = (CardNewsItem) mCardNewEventEntity.getItemList().get(mPlayNewsIndex);
        startPlay();
    }

    /**
     * Shows the play drawable and stops the spinning icon.
     */
    private void onStatePause() {
        mControlImage.setImageResource(R.drawable.newscard_control_play);
        mIconImage.clearAnimation();
    }

    /**
     * Spins the icon about its centre, one linear turn per 4000 ms repeated without end until
     * onStatePause clears it, and shows the pause drawable.
     */
    private void onStatePlaying() {
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(4000);
        animation.setRepeatCount(Animation.INFINITE);
        mIconImage.startAnimation(animation);
        mControlImage.setImageResource(R.drawable.newscard_control_pause);
    }

    /**
     * Stops both kinds of playback, video players and speech, then resets the icon.
     */
    private void overPlay() {
        Jzvd.releaseAllVideos();
        if (mTextToSpeech.isSpeaking()) {
            mTextToSpeech.stop();
        }
        onStatePause();
    }

    @Override
    public void onDestroy() {
        // Stopping and shutting down releases the speech engine; nulling it makes the later null
        // checks skip it.
        EventBus.getDefault().unregister(this);
        if (null != mTextToSpeech) {
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
            mTextToSpeech = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Speech is cut when the fragment leaves the screen; onStop runs before onDestroy, so the
        // engine still exists here.
        mTextToSpeech.stop();
    }

    /**
     * Filled by initBottomView from the detail reply for the current item.
     */
    private String mShareDescription, mShareUrl, mShareThumb, mTitle;
    private void initBottom() {
        // Runs on the application executor; enqueue is itself asynchronous, so the task only
        // builds the signed request. mCardNewsItem is read when the task runs, which may be later
        // than the event that scheduled it.
        AppApplication.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != mCardNewsItem && mCardNewsItem.getId() > 0) {
                    List<String> arrayList = new ArrayList<>();
                    String timestamp = AppApplication.currentTimeSeconds();
                    arrayList.add(String.valueOf(mCardNewsItem.getId()));
                    arrayList.add(AppApplication.getToken());
                    arrayList.add(timestamp);
                    arrayList.add(AppApplication.getSignSalt());
                    Collections.sort(arrayList);
                    RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(NewsApi.class).detail(AppApplication.getAuthHeader(),
                            String.valueOf(mCardNewsItem.getId()), timestamp, SignUtils.sign(arrayList)
                    ).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Only a 200 reply is parsed; failures and other codes leave the
                                // previous counts and share data in place.
                                if (response.code() == 200) {
                                    initBottomView(response.body().string());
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
            }
        });
    }

    /**
     * Reads a detail reply. A refreshed token is saved first. The fields are then read from "data"
     * in order; a missing key throws, the catch ends the method, and the later fields and all the
     * views keep their old values.
     */
    private void initBottomView(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("token")) {
                AppApplication.saveToken(jsonObject.getString("token"));
            }

            mAllowComment = jsonObject.getJSONObject("data").getString("allow_comment"); //是否允许提交评论
            mShareUrl = jsonObject.getJSONObject("data").getString("share_url");
            mCommentNum = jsonObject.getJSONObject("data").getString("plsum");
            mDingNum = jsonObject.getJSONObject("data").getString("dingN");
            mIsDing = jsonObject.getJSONObject("data").getString("dingEd");
            mShareThumb = jsonObject.getJSONObject("data").getString("thumb");
            mShareDescription = jsonObject.getJSONObject("data").getString("description");
            mTitle = jsonObject.getJSONObject("data").getString("title");

            // A zero count hides its badge, for example dingN "0" hides it and "5" shows "5".
            if (!mDingNum.equals("0")) {
                mDingNumView.setText(mDingNum);
                mDingNumView.setVisibility(View.VISIBLE);
            } else {
                mDingNumView.setVisibility(View.GONE);
            }
            if (!mCommentNum.equals("0")) {
                mCommentNumView.setText(mCommentNum);
                mCommentNumView.setVisibility(View.VISIBLE);
            } else {
                mCommentNumView.setVisibility(View.GONE);
            }
            // This switches the image between the liked and the unliked state.
            if (!mIsDing.equals("0")) {
                mDingImageView.setImageResource(R.drawable.ding2img);
            } else {
                mDingImageView.setImageResource(R.drawable.newscard_ding_off);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String mAllowComment;

    /**
     * Reports a completed share for the current item, signed like the like request; the body of a
     * successful reply is read and discarded.
     */
    private void doShareFlag() {
        List<String> arrayList = new ArrayList<>();
        String timestamp = AppApplication.currentTimeSeconds();
        arrayList.add(String.valueOf(mCardNewsItem.getId()));
        arrayList.add(AppApplication.getToken());
        arrayList.add(timestamp);
        arrayList.add(AppApplication.getSignSalt());
        Collections.sort(arrayList);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(NewsApi.class).share(AppApplication.getAuthHeader(),
                String.valueOf(mCardNewsItem.getId()), timestamp, SignUtils.sign(arrayList)
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(errorMsg.getMessage());
                        return;
                    }
                    response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (null != mTextToSpeech) {
                mTextToSpeech.stop();
            }
            Jzvd.releaseAllVideos();
        }
    }
}
