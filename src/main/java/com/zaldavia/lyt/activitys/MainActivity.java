/*
 * Shows a two-page home pager and, on top of it, a stack of swipeable hot-spot cards fed from
 * AppConfig.spotResponse, plus a draggable floating button that brings the cards back. After the
 * privacy check passes, initView waits for the card container to be laid out before startCardCycle
 * puts up to two cards on screen. Each swipe reaches onCardDismissed, which restacks the remaining
 * cards and adds the next data item until the list runs out. A countdown expiry, a countdown click
 * or the back key clears every card through removeAllCards and shows the floating button again.
 * The card methods share cardViews, activeCardCount and currentCardIndex, and each of them resets
 * or advances these counters.
 */
package com.zaldavia.lyt.activitys;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zaldavia.base.FragmentPagerAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.AppFragment;
import com.zaldavia.lyt.fragments.MainFragment;
import com.zaldavia.lyt.fragments.NewsCardFragment;
import com.zaldavia.lyt.hotScreen.CustomCardView;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.SpotItem;
import com.zaldavia.lyt.http.entity.SpotResponse;
import com.zaldavia.lyt.manager.AppManager;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.hjq.toast.ToastUtils;

import config.AppConfig;
import config.AppSettings;
import config.ChannelLoader;

import immersive.ImmersiveHelper;

import prefs.SharedPrefs;

/**
 * Each card gets this activity through setupCard, and onCardDismissed is where a card reports that
 * it has been swiped away.
 */
public class MainActivity extends AppActivity implements CustomCardView.OnCardDismissedListener {
	/**
	 * 1-based number of the next card to create; its data is item currentCardIndex - 1. After the
	 * first two cards are shown it is 3.
	 */
	private int currentCardIndex = 1; // 从1开始
	/**
	 * onCardDismissed stops adding cards once currentCardIndex passes this value.
	 */
	private int MAX_CARD_COUNT = 10; // 最多10张卡片，实际根据API返回的数据动态设置
	private static final int VISIBLE_CARD_COUNT = 2; // 同时显示的卡片数量（栈中的卡片）
	private Handler handler = new Handler();
	/**
	 * Goes up once per card shown, down once per dismissal, and back to 0 in removeAllCards. While
	 * it is above 0, startCardCycle does nothing and the back key clears the cards instead of
	 * leaving.
	 */
	private int activeCardCount = 0;
	private List<CustomCardView> cardViews = new ArrayList<>();
	/**
	 * True only after a move goes past the touch slop; a gesture that ends with it false counts as
	 * a tap.
	 */
	private boolean hotspotDragging;
	/**
	 * The raw pointer position and the view position at ACTION_DOWN; each move adds the raw delta
	 * to the view position.
	 */
	private float hotspotDownRawX;
	private float hotspotDownRawY;
	private float hotspotDownX;
	private float hotspotDownY;
	/**
	 * Pixels a finger must move before a press turns into a drag.
	 */
	private int hotspotTouchSlop;
	private int hotspotRightMarginPx;
	/**
	 * Screen size at first, then the container size once it is laid out; showCustomCard uses it
	 * when the container still reports 0.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Card height as a share of the container height; the width share is a fixed 0.9.
	 */
	private static float CARD_HEIGHT_RATIO = 0.75f;

	// 倒计时秒数
	private int countdownSeconds = 5;

	// 全局Handler用于限时消息
	private Handler globalHandler = new Handler();

	// 右侧边距，可调整的属性
	private int cardRightMarginDp = 10;

	/**
	 * Set once initView has passed the privacy check.
	 */
	public static boolean isActive;
	/**
	 * Holds the running activity for the static checkGov, the settings lookups, the exit toast and
	 * the background channel loader.
	 */
	private static Context mContext;
	/**
	 * Double-back flag: the first back press sets it, and mHandler clears it 2 seconds later.
	 */
	private static Boolean isExit = false;

	@Override
	public int getLayoutId() {
		return R.layout.main_activity;
	}
	private FrameLayout cardContainer;

	@Override
	public void initView() {
		// Without privacy consent the splash screen opens and this activity finishes. Returning
		// here skips every later setup step, which initData detects through isFinishing.
		if (!AppApplication.isPrivacyAccepted()) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		isActive = true;
		mContext = this;
		// ⚠️ 注册EventBus
		org.greenrobot.eventbus.EventBus.getDefault().register(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zaldavia.lyt");
		// Tells the application that the home screen has opened.
		AppApplication.mainScreenOpened = true;
		mViewPager = findViewById(R.id.vp_home_pager);
		layout_flag_hotspot = findViewById(R.id.layout_flag_hotspot);
		setOnClickListener(R.id.layout_flag_hotspot);
		// Must come after layout_flag_hotspot is found, because the drag setup attaches listeners
		// to it.
		setupHotspotDrag();
		// 初始化屏幕尺寸
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Display size is only a fallback until the container below reports its real size.
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// 卡片容器
		cardContainer = findViewById(R.id.card_container2);

		// 获取容器实际尺寸
		cardContainer.post(new Runnable() {
			@Override
			public void run() {
				// The post runs after the first layout pass, so the container now has real
				// dimensions. Cards are sized from these values, which is why the first card cycle
				// starts here and not earlier.
				screenWidth = cardContainer.getWidth();
				screenHeight = cardContainer.getHeight();
				String.format("容器尺寸: %dx%d", screenWidth, screenHeight);

				// 开始显示卡片
				if(AppConfig.isSpotEnabled()) {
					startCardCycle();
				}
			}
		});
		// The floating button stays hidden while cards may show; removeAllCards and
		// onCardDismissed reveal it.
		layout_flag_hotspot.setVisibility(View.GONE);
	}
	private LinearLayout layout_flag_hotspot;
	@Override
	public void initData() {
		// Nothing is set up when initView has sent the user to the splash screen instead.
		if (isFinishing()) {
			return;
		}
		ImmersiveHelper.apply(this);
		// Loads the public configuration if nothing has loaded it yet.
		if (AppConfig.publicConfig == null) {
			AppApplication.requestPublicConfig();
		}
		mPagerAdapter = new FragmentPagerAdapter<>(this);
		mPagerAdapter.addFragment(NewsCardFragment.newInstance());
		mPagerAdapter.addFragment(MainFragment.newInstance());
		mViewPager.setAdapter(mPagerAdapter);
		// The page order follows addFragment: a default page of 1 opens MainFragment, and any
		// other value opens NewsCardFragment.
		if (AppSettings.getInstance(mContext).getDefaultPage() == 1) {
			mViewPager.setCurrentItem(1);
		} else {
			mViewPager.setCurrentItem(0);
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A tap on the floating button starts a new card cycle and hides the button again.
		if (id == R.id.layout_flag_hotspot) {
			startCardCycle();
			layout_flag_hotspot.setVisibility(View.GONE);
		}
	}

	/**
	 * The old main screen's way to its government services (the "更多" service button): the
	 * service directory now.
	 */
	public static void checkGov() {
		// Falls back to the application context when no activity has been kept. Starting an
		// activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		Context context = mContext != null ? mContext : AppApplication.getAppContext();
		Intent intent = new Intent(context, ServiceActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Preference key for the floating button's last vertical position, stored as a float in
	 * pixels.
	 */
	private static final String KEY_HOTSPOT_BUTTON_Y_POSITION = "HOTSPOT_BUTTON_Y_POSITION";

	/**
	 * Fades the whole window's alpha from one value to another over 500 ms, writing the window
	 * attributes on every animation frame.
	 */
	private void dimBackground(float from, float to) {
		final Window window = getWindow();
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				WindowManager.LayoutParams params = window.getAttributes();
				params.alpha = (Float) animation.getAnimatedValue();
				window.setAttributes(params);
			}
		});
		animator.start();
	}

	private void setupHotspotDrag() {
		hotspotTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		// A layout pass can reset the button's position, so after each one the saved Y is put back
		// and the button moves to the right edge. Layouts during a drag or while the button is
		// hidden are ignored.
		layout_flag_hotspot.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			if (hotspotDragging) {
				return;
			}
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			restoreHotspotSavedYIfNeeded();
			snapHotspotToRight(false);
		});
		// Every down, move and up/cancel event is consumed here, so taps reach onClick only
		// through the performClick below.
		layout_flag_hotspot.setOnTouchListener((v, event) -> {
			View parent = (View) v.getParent();
			int parentWidth = parent != null ? parent.getWidth() : 0;
			int parentHeight = parent != null ? parent.getHeight() : 0;
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					// The right margin is read at press time so the drag can never place the
					// button inside that margin.
					hotspotRightMarginPx = ((FrameLayout.LayoutParams) v.getLayoutParams()).rightMargin;
					hotspotDownRawX = event.getRawX();
					hotspotDownRawY = event.getRawY();
					hotspotDownX = v.getX();
					hotspotDownY = v.getY();
					hotspotDragging = false;
					// Stops any snap animation still running, so it cannot fight the finger.
					v.animate().cancel();
					return true;
				case MotionEvent.ACTION_MOVE:
					float dx = event.getRawX() - hotspotDownRawX;
					float dy = event.getRawY() - hotspotDownRawY;
					if (!hotspotDragging) {
						// With a slop of 8 px, a 5 px wobble stays a tap; a 12 px move in either
						// axis starts the drag.
						if (Math.abs(dx) > hotspotTouchSlop || Math.abs(dy) > hotspotTouchSlop) {
							hotspotDragging = true;
						}
					}
					if (!hotspotDragging) {
						return true;
					}
					float newX = hotspotDownX + dx;
					float newY = hotspotDownY + dy;
					// When the parent has not been measured, the upper bound is effectively
					// removed instead of being 0.
					float maxY = parentHeight > 0 ? (parentHeight - v.getHeight()) : Float.MAX_VALUE;
					if (newY < 0) {
						newY = 0;
					}
					if (newY > maxY) {
						newY = maxY;
					}
					// For example, a 1080 px parent, a 150 px button and a 30 px margin give maxX
					// = 900.
					float maxX = parentWidth > 0 ? (parentWidth - v.getWidth() - hotspotRightMarginPx) : Float.MAX_VALUE;
					// A button wider than the free space is pinned at x = 0.
					if (maxX < 0) {
						maxX = 0;
					}
					if (newX < 0) {
						newX = 0;
					} else if (newX > maxX) {
						newX = maxX;
					}
					v.setX(newX);
					v.setY(newY);
					return true;
				case MotionEvent.ACTION_UP:
				// A cancel ends a drag like a release, so an interrupted drag still saves its Y and
				// snaps back; only a release counts as a click.
				case MotionEvent.ACTION_CANCEL:
					if (!hotspotDragging) {
						// Without a drag, a release is a click and runs onClick through
						// performClick; a cancel is consumed without one.
						return event.getActionMasked() == MotionEvent.ACTION_UP ? v.performClick() : true;
					}
					hotspotDragging = false;
					float finalY = v.getY();
					// When the parent is unmeasured, the bound equals the current Y, so the clamp
					// leaves it unchanged.
					float maxFinalY = parentHeight > 0 ? (parentHeight - v.getHeight()) : finalY;
					if (finalY < 0)
						finalY = 0;
					if (finalY > maxFinalY)
						finalY = maxFinalY;
					v.setY(finalY);
					// The clamped Y is stored so the layout listener can restore it after later
					// layouts.
					saveHotspotYPosition(finalY);
					if (parentWidth > 0) {
						snapHotspotToRight(true);
					}
					return true;
				default:
					// Returning false leaves other actions, such as extra pointers, unhandled.
					return false;
			}
		});
	}

	/**
	 * Puts the button's left edge at parentWidth - width - rightMargin; with 1080, 150 and 30 that
	 * is 900. It does nothing until both the parent and the button have nonzero widths.
	 */
	private void snapHotspotToRight(boolean animate) {
		if (layout_flag_hotspot == null) return;
		View parent = (View) layout_flag_hotspot.getParent();
		if (parent == null) return;
		int parentWidth = parent.getWidth();
		int w = layout_flag_hotspot.getWidth();
		if (parentWidth <= 0 || w <= 0) return;
		int rightMargin = ((FrameLayout.LayoutParams) layout_flag_hotspot.getLayoutParams()).rightMargin;
		// Keeps the drag bounds in step with the margin used for snapping.
		hotspotRightMarginPx = rightMargin;
		float targetX = parentWidth - w - rightMargin;
		if (animate) {
			layout_flag_hotspot.animate().x(targetX).setDuration(160).start();
		} else {
			layout_flag_hotspot.setX(targetX);
		}
	}

	/**
	 * Moves the button to its stored Y, clamped to the current parent height, once both heights
	 * are known.
	 */
	private void restoreHotspotSavedYIfNeeded() {
		if (layout_flag_hotspot == null) return;
		View parent = (View) layout_flag_hotspot.getParent();
		if (parent == null) return;
		int parentHeight = parent.getHeight();
		int h = layout_flag_hotspot.getHeight();
		if (parentHeight <= 0 || h <= 0) return;
		Object raw;
		try {
			// NaN is the default, so a missing entry is ignored instead of moving the button to 0.
			raw = SharedPrefs.get(MainActivity.this, KEY_HOTSPOT_BUTTON_Y_POSITION, Float.NaN);
		} catch (ClassCastException e) {
			SharedPrefs.remove(MainActivity.this, KEY_HOTSPOT_BUTTON_Y_POSITION);
			return;
		}
		if (!(raw instanceof Float)) return;
		float saved = (Float) raw;
		if (Float.isNaN(saved)) return;
		// With a 1600 px parent and a 200 px button, maxY is 1400, so a stored 1800 becomes 1400.
		float maxY = parentHeight - h;
		if (maxY < 0) maxY = 0;
		if (saved < 0) saved = 0;
		else if (saved > maxY) saved = maxY;
		layout_flag_hotspot.setY(saved);
		// The clamped value is written back, so the next restore starts from a position that fits.
		saveHotspotYPosition(saved);
	}

	private void saveHotspotYPosition(float y) {
		SharedPrefs.put(MainActivity.this, KEY_HOTSPOT_BUTTON_Y_POSITION, y);
	}

	/**
	 * Needs the container to have been laid out, because showCustomCard sizes cards from it. It
	 * returns without change when there is no spot data or when cards are already showing.
	 */
	private void startCardCycle() {
		// 动态获取当前活跃的API数据列表
		List<SpotItem> currentDataList = null;
		if (null != AppConfig.spotResponse && null != AppConfig.spotResponse.getDataList()) {
			currentDataList = AppConfig.spotResponse.getDataList();
		} else {
			return;
		}
		// 动态设置最大卡片数为实际API返回的数据条数
		if (null == currentDataList || currentDataList.size() == 0) {
			return;
		} else {
			// The card limit becomes the list size; a list of 5 items allows cards 1 to 5.
			MAX_CARD_COUNT = currentDataList.size();
		}

		// 重置卡片计数器
		if(activeCardCount>0){
			return;
		}
		currentCardIndex = 1;
		activeCardCount = 0;

		// 清空所有卡片
		cardViews.clear();
		cardContainer.removeAllViews();
		// 显示初始栈中的卡片（最多显示VISIBLE_CARD_COUNT张）
		int initialCards = Math.min(VISIBLE_CARD_COUNT, MAX_CARD_COUNT);
		for (int i = 0; i < initialCards; i++) {
			// The loop index is both the data index and the stack position, 0 being the front. A
			// null item is skipped without advancing currentCardIndex.
			if (currentCardIndex <= MAX_CARD_COUNT&&null != AppConfig.spotResponse&&null!=currentDataList.get(i)) {

				SpotItem finalInitialSpotItem = currentDataList.get(i);

				showCustomCard(currentCardIndex, i, finalInitialSpotItem);
				currentCardIndex++;
			}
		}
	}

	/**
	 * Every failure while building a card is caught here, so a card that fails to build is simply
	 * not shown and not counted.
	 */
	private void showCustomCard(int cardIndex, int position, SpotItem finalInitialSpotItem) {
		try {
			// 动态创建卡片
			CustomCardView cardView = (CustomCardView) LayoutInflater.from(this)
					.inflate(R.layout.card_custom, cardContainer, false);

			// 使用容器实际尺寸计算卡片尺寸
			int containerWidth = cardContainer.getWidth();
			int containerHeight = cardContainer.getHeight();

			// 确保有正确的尺寸
			if (containerWidth == 0) containerWidth = screenWidth;
			// Falls back to the stored size when the container reports 0.
			if (containerHeight == 0) containerHeight = screenHeight;

			// 90%宽度和容器高度75%
			int cardWidth = (int) (containerWidth * 0.9f);
			// A 1000x2000 container gives a 900x1500 card.
			int cardHeight = (int) (containerHeight * CARD_HEIGHT_RATIO);
			
			String.format("创建卡片%d: 容器=%dx%d, 卡片=%dx%d, 位置=%d", 
				cardIndex, containerWidth, containerHeight, cardWidth, cardHeight, position);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight);
			// Cards are centred, and setupCard and showCard then move each card to its place in
			// the stack.
			params.gravity = Gravity.CENTER;
			cardView.setLayoutParams(params);

			// 设置基础样式和位置 - 传递容器尺寸
			cardView.setupCard(cardIndex, this, position, containerWidth, containerHeight, false);
			
			// 设置右侧边距
			cardView.setRightMarginDp(cardRightMarginDp);

			// 设置倒计时秒数
			cardView.setCountdownSeconds(countdownSeconds);

			// 设置倒计时监听器
			cardView.setCountdownListener(new CustomCardView.CountdownListener() {
				@Override
				public void onCountdownClicked() {
					// Clicking the countdown closes the whole stack, not just this card.
					String.format("卡片%d的倒计时文字被点击，关闭所有卡片", cardIndex);
					// 在UI线程中关闭所有卡片
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							removeAllCards();
						}
					});
				}

				@Override
				public void onDismissStarted() {
					String.format("卡片%d被划走", cardIndex);
				}

				@Override
				public void onCountdownExpired() {
					// 关闭所有卡片
					String.format("卡片%d倒计时结束，关闭所有卡片", cardIndex);
					// removeAllCards changes views, so it runs on the UI thread whatever thread
					// the card calls back on.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							removeAllCards();
						}
					});
				}
			});

			// 从动态获取的数据列表中获取内容
			if (null != finalInitialSpotItem ) {
				// A null item leaves the card without content.
				cardView.bindSpot(finalInitialSpotItem);
			}

			// 添加到容器
			cardContainer.addView(cardView);
			// List order is stack order: index 0 is the front card, and updateCardPositions and
			// the dismissal logic depend on this.
			cardViews.add(cardView);

			// 延迟执行动画，确保布局已完成
			cardView.postDelayed(new Runnable() {
				// The 100 ms delay gives the new card time to be laid out before showCard animates
				// it to its place.
				@Override
				public void run() {
					// 确保尺寸设置正确
					String.format("卡片%d实际尺寸: %dx%d, 布局参数: %dx%d", 
						cardIndex, cardView.getWidth(), cardView.getHeight(),
						cardView.getLayoutParams().width, cardView.getLayoutParams().height);

					// 显示卡片到指定位置
					cardView.showCard(position);
				}
			}, 100);

			// 增加活跃卡片计数
			activeCardCount++;

			// 设置点击监听器
			cardView.setOnCardClickListener(new CustomCardView.CardClickListener() {
				@Override
				public void onCardClicked(CustomCardView clickedCard) {
					// The card's own index is used here, while the data item is the one captured
					// when this card was built.
					int cardIndex = clickedCard.getCardIndex();
					String.format("点击了卡片: %d", cardIndex);

					handleCardClick(cardIndex,finalInitialSpotItem);
				}
			});

		} catch (Exception e) {
			String.format("显示卡片失败: %s", e.getMessage());
		}
	}
	private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
	/******************************回调******************************/
	private void updateCardPositions() {
		// 获取容器尺寸用于更新卡片尺寸
		int containerWidth = cardContainer.getWidth();
		int containerHeight = cardContainer.getHeight();
		
		// Re-applies size, depth and stack place to every remaining card, for example after a
		// dismissal moved the others forward.
		for (int i = 0; i < cardViews.size(); i++) {
			final CustomCardView card = cardViews.get(i);
			// The stack place is simply the card's position in cardViews.
			final int stackIndex = i; // 0=最前面，1=第二层，2=第三层...
			
			// When the container is measured, resizing is posted to each card; otherwise only
			// depth and place are updated, straight away.
			if (containerWidth > 0 && containerHeight > 0) {
				// 在容器测量完成后更新卡片尺寸
				card.post(new Runnable() {
					@Override
					public void run() {
						// 更新卡片尺寸为90%宽度和75%高度
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
						// Sizes come from the container dimensions read before the post, at the
						// same 90% by 75% as showCustomCard.
						int cardWidth = (int) (containerWidth * 0.9f);
						int cardHeight = (int) (containerHeight * CARD_HEIGHT_RATIO);
						
						// Layout params are written only when the size changed, which avoids a
						// needless relayout.
						if (params.width != cardWidth || params.height != cardHeight) {
							params.width = cardWidth;
							params.height = cardHeight;
							card.setLayoutParams(params);
							String.format("更新卡片%d尺寸: %dx%d", card.getCardIndex(), cardWidth, cardHeight);
						}
						
						// 越靠前的卡片z值越高
						card.setZ((2 - stackIndex) * 10f);
						card.setStackIndex(stackIndex);
						card.animateToPosition(stackIndex);
					}
				});
			} else {
				// 容器还未测量完成，直接更新z值和位置
				card.setZ((2 - stackIndex) * 10f);
				card.setStackIndex(stackIndex);
				card.animateToPosition(stackIndex);
			}
		}
	}

	/**
	 * Every countdown is stopped first so no card can expire and clear the stack while the link
	 * opens.
	 */
	private void handleCardClick(int cardIndex, SpotItem spot) {

		// 取消所有卡片的倒计时（点击跳转时立刻取消）
		for (CustomCardView card : cardViews) {
			card.cancelCountdown();
		}

		// 卡片点击后立刻跳转
		UrlRouter.with(getContext()).url(spot.getLink()).open();
	}

	@Override
	public void onBackPressed() {
		// Shares the same path as the back key in onKeyDown.
		exit();
	}


	/******************************小工具******************************/
	private void removeAllCards() {

		// 取消所有卡片的倒计时
		for (CustomCardView card : cardViews) {
			// Stops each countdown before its card is detached, so no expiry callback fires
			// afterwards.
			card.cancelCountdown();
		}

		cardContainer.removeAllViews();
		cardViews.clear();
		// Resetting the counters lets the next startCardCycle begin again at card 1.
		activeCardCount = 0;
		currentCardIndex = 1;
		// Drops every pending message on the global handler along with the cards.
		globalHandler.removeCallbacksAndMessages(null);

		// 显示悬浮按钮并重置位置
		layout_flag_hotspot.setVisibility(View.VISIBLE);
		// The button was gone and has no width yet, so snapping waits until it has been laid out
		// as visible.
		layout_flag_hotspot.post(() -> snapHotspotToRight(false));
	}

	// 重置所有卡片的倒计时
	private void resetAllCardsCountdown() {
		// Called after a new card joins the stack, so every card's countdown starts again.
		for (CustomCardView card : cardViews) {
			card.startCountdown();
		}
	}

	private ViewPager mViewPager;
	/**
	 * Runs on the main looper; its only message clears the double-back flag.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 * With cards showing, the back key clears them and nothing else happens. Without cards, the
	 * first press shows a hint and moves the task to the back; a second press before mHandler
	 * clears isExit exits the app.
	 */
	public void exit() {
		if (activeCardCount > 0) {
			// 有卡片显示时，按返回键关闭所有卡片
			removeAllCards();
			layout_flag_hotspot.setVisibility(View.VISIBLE);
		} else {
			if (!isExit) {
				isExit = true;
				ToastUtils.show(mContext.getString(R.string.home_exit_hint));
				// After 2000 ms the flag resets, so a later back press counts as a first press
				// again.
				mHandler.sendEmptyMessageDelayed(0, 2000);
				moveTaskToBack(false);
			} else {
				AppManager.getInstance().exitApp();

			}
		}
	}

	/**
	 * Removes the swiped card from the list, then on the next handler turn restacks the rest and
	 * tops the stack up to two cards from the data list.
	 */
	@Override
	public void onCardDismissed(int cardIndex) {
		// 减少卡片计数
		activeCardCount--;

		// 找到对应的卡片视图并取消其倒计时
		CustomCardView dismissedCard = null;
		// Looks the card up by its index; if two cards share an index, only the first is removed.
		for (CustomCardView card : cardViews) {
			if (card.getCardIndex() == cardIndex) {
				dismissedCard = card;
				break;
			}
		}
		if (dismissedCard != null) {
			dismissedCard.cancelCountdown();
			cardViews.remove(dismissedCard);
		}

		// 重新排列剩余卡片
		handler.post(new Runnable() {
			@Override
			public void run() {
				// 更新所有卡片的z坐标和位置
				updateCardPositions();

				// 如果还有更多卡片，则添加下一张卡片
				if (currentCardIndex <= MAX_CARD_COUNT && cardViews.size() < VISIBLE_CARD_COUNT) {
					// With 5 items, cards 1 and 2 are showing and currentCardIndex is 3; when card
					// 1 is dismissed, one card remains, so item 2 appears as card 3 at position 1
					// and the index moves to 4.
					int insertPosition = cardViews.size();
					// 动态获取数据列表
					SpotResponse spotResponse = AppConfig.spotResponse;
					if (null != spotResponse) {
						List<SpotItem> dataList = spotResponse.getDataList();

						// The item is read from the current response list, while the limit was
						// fixed from the list size when the cycle started.
						if (null != dataList && dataList.get(currentCardIndex - 1) != null) {

							SpotItem finalInitialSpotItem = dataList.get(currentCardIndex - 1);
							showCustomCard(currentCardIndex, insertPosition, finalInitialSpotItem);
							currentCardIndex++;

							// 重置所有卡片的倒计时
							resetAllCardsCountdown();
						}
					}
				}

				// 如果所有卡片都已取消，显示悬浮按钮
				if (cardViews.isEmpty()) {
					// Once the last card is gone, the floating button returns so the user can
					// start the cycle again.
					layout_flag_hotspot.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * EventBus delivers this on the main thread, so the pager can be changed directly.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveMsg(EventMessage eventMsg) {
		if (eventMsg != null) {
			// The message text of a MainFragmentIndex event is the page number; text that is not a
			// number is logged and ignored.
			if (eventMsg.getType().equals(EventEnum.MainFragmentIndex)) {
				try {
					mViewPager.setCurrentItem(Integer.parseInt(eventMsg.getMessage()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Loads the channel list into AppApplication on a background thread; onResume starts a new
	 * task every time.
	 */
	public class BackgroundInitTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			AppApplication.channelList= ChannelLoader.load(mContext);
			return null;
		}

	}

	/**
	 * The back key is consumed here and sent to exit, the same path that onBackPressed takes.
	 */
	@SuppressLint("InlinedApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 返回 true 表示消费了该事件，不再交给系统默认处理
				exit();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The super call fills the bundle first, and the removals below then drop these entries
		// from the state that is saved.
		super.onSaveInstanceState(outState);
		outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key");
		outState.remove("android:support:activity-result");
		outState.remove("android:support:fragments");
	}
	@Override
	public void onResume() {
		super.onResume();
		// The privacy check is repeated on every resume, so the activity leaves for the splash
		// screen as soon as consent is missing.
		if (!AppApplication.isPrivacyAccepted()) {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return;
		}
		BackgroundInitTask backgroundInitTask = new BackgroundInitTask();
		backgroundInitTask.execute();
		int mHideMode= AppSettings.getInstance(mContext).getHideMode();
		// 获取当前的布局属性
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Hide mode 1 shows the whole window at half opacity; any other mode makes it fully
		// opaque.
		if (mHideMode==1) {
			// 设置透明度
			params.alpha = 0.5f;
		} else {
			// 恢复透明度
			params.alpha = 1.0f;
		}
		getWindow().setAttributes(params);
		// 恢复所有卡片的倒计时
		for (int i = 0; i < cardViews.size(); i++) {
			// Restarts the countdowns that onPause cancelled.
			cardViews.get(i).runCountdown();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消所有卡片的倒计时
		for (CustomCardView card : cardViews) {
			card.cancelCountdown();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}


	@Override
	public void onDestroy() {
		// Unregisters from EventBus and detaches the pager's adapter before the activity is
		// destroyed.
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		if (mViewPager != null) {
			mViewPager.setAdapter(null);
		}
		// 清理Handler
		handler.removeCallbacksAndMessages(null);
		// Pending runnables on both handlers are dropped, so none runs against views that are
		// already destroyed.
		globalHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 动态设置卡片右侧边距
	 */
	public void setCardRightMarginDp(int marginDp) {
		// showCustomCard reads the stored margin for every later card; the loop below updates the
		// cards already showing.
		this.cardRightMarginDp = marginDp;
		
		// 更新所有现有卡片的右侧边距
		int containerWidth = cardContainer.getWidth();
		// The size is read once, and every posted update uses these same values.
		int containerHeight = cardContainer.getHeight();
		
		for (CustomCardView card : cardViews) {
			card.post(new Runnable() {
				@Override
				public void run() {
					// 更新卡片尺寸
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
					int cardWidth = (int) (containerWidth * 0.9f);
					int cardHeight = (int) (containerHeight * CARD_HEIGHT_RATIO);
					
					if (params.width != cardWidth || params.height != cardHeight) {
						params.width = cardWidth;
						params.height = cardHeight;
						card.setLayoutParams(params);
					}
					
					card.setRightMarginDp(marginDp);
				}
			});
		}
		
		String.format("设置右侧边距为: %ddp", marginDp);
	}
}
