/*
 * Builds one swipeable card in a horizontal stack, placed near the right screen edge and shifted
 * right by its stack position. setupCard records screen and stack data and then, after a post to
 * the message queue, sizes the card, computes its base position, wires the close button and
 * countdown text, and starts a countdown only for the front card. Only the front card (stack index
 * 0) handles touch: a drag moves and tilts it, and on release the distance moved picks dismiss,
 * overshoot bounce or plain slide-back. A tap that stays within 10 px is reported to the click
 * listener. The countdown, dismiss and stack changes are reported through three listener
 * interfaces.
 */
package com.zaldavia.lyt.hotScreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.SpotItem;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;

import com.bumptech.glide.request.RequestOptions;

/**
 * 自定义卡片视图，支持左右拖动、弹性回弹、点击复位
 */
public class CustomCardView extends FrameLayout {
    
    // 卡片基本信息
    private int cardIndex;
    
    // 拖拽相关参数
    private float touchDownX, touchDownY;
    /**
     * Card position at ACTION_DOWN; it is recorded but not read by any shown method.
     */
    private float cardDownX, cardDownY;
    /**
     * Becomes true once a move passes 10 px on either axis and stays true until the next
     * ACTION_DOWN; on release it picks finishDrag over the tap check.
     */
    private boolean dragging = false;
    /**
     * Resting position, written whenever the card settles or is placed.
     */
    private float restingX, restingY;
    
    // 堆叠效果参数
    private int stackIndex = 0;
    /**
     * Horizontal gap between neighbouring stack positions, converted to px through dpToPx. At
     * density 3, index 1 sits 750 px right of index 0.
     */
    private static final int STACK_SPACING_DP = 250;
    /**
     * Each step back in the stack shrinks the card by this much: index 1 gets scale 0.92 and index
     * 2 gets 0.84.
     */
    private static final float SCALE_STEP = 0.08f;
    /**
     * Each step back in the stack lowers alpha by this much: index 1 gets 0.7.
     */
    private static final float ALPHA_STEP = 0.3f;
    
    // 弹性效果参数
    private static final float DISMISS_RATIO = 0.3f;      // 超过30%消失
    /**
     * finishDrag compares the larger of the x/width and y/height offset ratios against this value
     * and DISMISS_RATIO.
     */
    private static final float BOUNCE_RATIO = 0.1f;       // 超过10%弹性回弹
    /**
     * Rotation reached when the card is dragged half its width away from its base X.
     */
    private static final float MAX_TILT_DEGREES = 15f;    // 最大倾斜角度
    /**
     * translationY reached at full tilt; it grows in step with the tilt ratio.
     */
    private static final float MAX_LIFT_PX = 50f;         // 最大抬起高度
    
    // 倒计时相关
    private int countdownSeconds = 5;
    /**
     * Stays null until setupCountdown finds the countdown text, and runCountdown does nothing
     * while it is null.
     */
    private TextView countdownView;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private Handler handler = new Handler();
    /**
     * The pending tick, kept so cancelCountdown can remove it from the handler queue.
     */
    private Runnable countdownRunnable;
    /**
     * Checked at the start of every tick, so a tick that still runs after cancelCountdown stops
     * without updating the text or firing expiry.
     */
    private boolean countdownActive = false;
    
    // 屏幕参数
    private int screenWidth, screenHeight;

    
    // 尺寸参数（px）
    private int cardWidth, cardHeight;
    /**
     * Gap in dp kept between the card's right edge and the screen's right edge; updateCenterX
     * reads it.
     */
    private int rightMarginDp = 10;
    
    // 位置参数（px）
    private float centerX, centerY; // 卡片静止时的基准位置
    
    // 拖拽状态
    private float swipeDirection = 0; // > 0 向右滑动, < 0 向左滑动
    /**
     * Guards dismissCard so that a second swipe or close tap during the exit animation starts no
     * second animation.
     */
    private boolean dismissing = false; // 退出动画已开始
    /**
     * Set by the posted setup and by showCard; ACTION_DOWN uses it to fill the resting position
     * lazily if neither has run yet.
     */
    private boolean positionInitialized = false; // 标记位置是否已初始化
    
    // 监听器
    private OnCardDismissedListener dismissListener;
    /**
     * Receives the card on a tap; it is called before the card snaps back.
     */
    private CardClickListener cardClickListener;
    /**
     * Used for expiry, countdown-text taps and the start of a dismiss.
     */
    private CountdownListener countdownListener;
    
    /**
     * Every constructor ends in init, so elevation is the same whichever inflation path is used.
     */
    public CustomCardView(Context context) {
        super(context);
        init(null);
    }
    
    public CustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }
    
    public CustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }
    
    /**
     * attrs is not read; the only setup is a fixed elevation, and position is set later in
     * setupCard.
     */
    private void init(AttributeSet attrs) {
        // 不设置初始位置，在 layout_width 和 layout_height 设置后再设置
        
        // 设置阴影效果
        setElevation(20f);

    }
    
    /**
     * 初始化卡片，设置基本参数
     */
    public void setupCard(int index, OnCardDismissedListener listener,
                         int initialStackIndex, int screenW, int screenH, boolean isActive) {
        // These fields are assigned at once, but everything that depends on size runs in the
        // posted Runnable below.
        this.cardIndex = index;
        this.dismissListener = listener;
        this.stackIndex = initialStackIndex;
        this.screenWidth = screenW;
        this.screenHeight = screenH;
        
        // 投递到消息队列中延迟初始化
        post(new Runnable() {
            @Override
            public void run() {
                // 使用外部已设置的尺寸，或使用默认值
                android.view.ViewGroup.LayoutParams params = getLayoutParams();
                // External LayoutParams win only when both sides are fixed positive pixels;
                // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the
                // defaults.
                if (params != null && params.width > 0 && params.height > 0) {
                    // 使用外部已设置的尺寸
                    cardWidth = params.width;
                    cardHeight = params.height;
                    android.util.Log.d("Position", "使用外部设置尺寸: " + cardWidth + "x" + cardHeight);
                } else {
                    // 使用默认尺寸
                    cardWidth = (int) (screenW * 0.9f);
                    cardHeight = (int) (screenH * 0.75f);
                    android.util.Log.d("Position", "使用默认尺寸: " + cardWidth + "x" + cardHeight);
                    
                    // 设置 LayoutParams
                    android.widget.FrameLayout.LayoutParams layoutParams = 
                        new android.widget.FrameLayout.LayoutParams(cardWidth, cardHeight);
                    // New FrameLayout params replace any existing params that lacked a fixed size,
                    // so the card takes the default size on the next layout.
                    setLayoutParams(layoutParams);
                }
                
                // 计算基准位置
                updateCenterX();
                updateCenterY();
                android.util.Log.d("Position", String.format("位置计算: 屏幕=%dx%d, 卡片=%dx%d, 中心=(%.1f,%.1f)",
                        screenW, screenH, cardWidth, cardHeight, centerX, centerY));
                
                // 首次设置时不需要动画
                if (isActive) {
                    // Only an active card jumps straight to its stack slot; an inactive one keeps
                    // its current x and y until showCard or animateToPosition moves it.
                    resetPosition();
                }
                
                // applyStackScale and updateTouchability run for every card, active or not, so
                // scale, alpha and clickability always match stackIndex.
                positionInitialized = true;
                applyStackScale();
                updateTouchability();
                
                // Both lookups use findViewById on this card's children, so they must run after
                // the card's content is in place; the post lets that happen first.
                setupCountdown();
                setupCloseButton();
                // Only the front card starts ticking; cancelCountdown on the others stops any
                // earlier tick.
                if (stackIndex == 0) {
                    runCountdown(); // 前景卡才开始倒计时
                } else {
                    cancelCountdown();
                }
                
                android.util.Log.d("Position", "卡片" + index + "初始化完成");
            }
        });
    }
    
    /**
     * 重置位置到基准位置
     */
    private void resetPosition() {
        // Slot X is the right-aligned base plus one spacing per stack step; the same formula
        // appears in showCard, bounceBack, snapBack, finishDrag and applyDragTilt.
        float offsetX = stackIndex * dpToPx(STACK_SPACING_DP);
        float targetX = centerX + offsetX;
        float targetY = centerY;
        
        // 直接设置位置，不使用动画
        setX(targetX);
        setY(targetY);
        setRotation(0f);
        setTranslationY(0f);
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        // Sets alpha only; scale is left to applyStackScale.
        setAlpha(1f - stackIndex * ALPHA_STEP);
        
        android.util.Log.d("Position", String.format("设置初始位置: 卡片%d 位置(%.1f,%.1f)", cardIndex, targetX, targetY));
        restingX = targetX;
        restingY = targetY;
    }
    
    /**
     * 以滑入动画显示卡片到指定堆叠位置
     */
    public void showCard(int targetStackIndex) {
        // Stack index is stored before the size check, so the offset below uses the new slot.
        this.stackIndex = targetStackIndex;

        
        // 确保尺寸已设置，如果没有则使用当前尺寸或默认值
        if (cardWidth == 0 || cardHeight == 0) {
            // Same size rule as setupCard, but without setting LayoutParams; it covers showCard
            // running before the posted setup.
            android.view.ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.width > 0 && params.height > 0) {
                cardWidth = params.width;
                cardHeight = params.height;
            } else {
                cardWidth = (int) (screenWidth * 0.9f);
                cardHeight = (int) (screenHeight * 0.75f);
            }
            updateCenterX();
            updateCenterY();
        }

        // Target scale and alpha follow the same per-step rule as applyStackScale, so the slide
        // ends in the same look a direct placement gives.
        float offsetX = targetStackIndex * dpToPx(STACK_SPACING_DP);
        float targetX = centerX + offsetX;
        float targetY = centerY;
        float targetScale = 1.0f - SCALE_STEP * targetStackIndex;
        float targetAlpha = 1.0f - ALPHA_STEP * targetStackIndex;
        
        android.util.Log.d("Position", String.format("显示动画: 卡片%d 位置=%d 目标(%.1f,%.1f)",
                cardIndex, targetStackIndex, targetX, targetY));
        
        // 设置起始位置（从屏幕右侧外部开始）
        setX(screenWidth + offsetX);
        // Start X is the screen width plus the slot offset, so a card shown at index 1 enters as
        // far right of the screen edge as its slot lies right of index 0.
        setY(targetY);

        // The x, y, scale and alpha animators each start from the current value. A tension of 0.9
        // makes the card overshoot its slot a little before settling.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "x", targetX),
                ObjectAnimator.ofFloat(this, "y", targetY),
                ObjectAnimator.ofFloat(this, "scaleX", targetScale),
                ObjectAnimator.ofFloat(this, "scaleY", targetScale),
                ObjectAnimator.ofFloat(this, "alpha", targetAlpha)
        );
        animatorSet.setDuration(400);
        animatorSet.setInterpolator(new OvershootInterpolator(0.9f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 强制更新到最终位置，确保位置准确
                setX(targetX);
                // On end the card is set exactly to the target and the rotation pivot is put back
                // at the centre, since a drag may have left it at a corner.
                setY(targetY);
                setRotation(0f);
                setTranslationY(0f);
                setPivotX(getWidth() / 2f);
                setPivotY(getHeight() / 2f);

                // 更新 resting 位置
                restingX = targetX;
                restingY = targetY;
                positionInitialized = true;
                android.util.Log.d("Position", String.format("显示动画完成: 卡片%d 最终位置(%.1f,%.1f)",
                        cardIndex, getX(), getY()));
            }
        });
        animatorSet.start();
    }
    
    /**
     * 弹性回弹效果
     */
    private void bounceBack() {
        // Target slot as in resetPosition, read when the bounce starts.
        float targetX = centerX + (stackIndex * dpToPx(STACK_SPACING_DP));
        float targetY = centerY;
        
        android.util.Log.d("Position", String.format("弹性回弹开始: 卡片%d 当前(%.1f,%.1f) 目标(%.1f,%.1f)",
                cardIndex, getX(), getY(), targetX, targetY));
        
        // x, y, rotation and translationY are animated together; scale and alpha are left as they
        // are.
        AnimatorSet bounceAnimator = new AnimatorSet();
        
        // 位置动画
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(this, "x", targetX);
        
        // Y轴位置回正
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(this, "y", targetY);
        
        // 旋转回正
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f);
        
        // Y轴位移回正
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f);
        // Slower than slideBack, with a stronger overshoot, for releases past BOUNCE_RATIO but
        // short of DISMISS_RATIO.
        bounceAnimator.setDuration(500);
        // 过冲插值器产生弹跳效果
        bounceAnimator.setInterpolator(new OvershootInterpolator(1.2f));
        // playTogether runs the animators side by side, so rotation and position return at the
        // same time.
        bounceAnimator.playTogether(moveAnimator, moveYAnimator, rotateAnimator, translateAnimator);
        
        bounceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The pivot moves back to the centre at start, so the rotation unwinds around the
                // middle rather than the corner applyDragTilt chose.
                setPivotX(getWidth() / 2f);
                setPivotY(getHeight() / 2f);
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                // 确保最终位置准确
                setX(targetX);
                // The end values are set again so the card rests exactly on the slot after the
                // overshoot.
                setY(targetY);
                setRotation(0f);
                setTranslationY(0f);

                android.util.Log.d("Position", String.format("弹性回弹完成: 卡片%d 最终位置(%.1f,%.1f)",
                        cardIndex, getX(), getY()));
            }
        });
        
        bounceAnimator.start();
    }
    
    /**
     * 滑动删除效果
     */
    private void dismissCard() {
        // The flag is never reset, so a card dismisses once; after that it is removed from its
        // parent.
        if (dismissing) return;
        dismissing = true;
        // The countdown stops before any callback, so expiry cannot fire during the exit
        // animation.
        cancelCountdown();

        // This callback fires before the animation starts; onCardDismissed fires only after it
        // ends.
        if (countdownListener != null) {
            countdownListener.onDismissStarted();
        }

        // 计算滑出目标位置
        float targetX = swipeDirection < 0 ? -getWidth() : screenWidth + getWidth();

        // The exit target comes from the sign of swipeDirection: negative goes off the left by one
        // width, anything else off the right. A close-button dismiss keeps the sign from the last
        // finishDrag, or 0 (right) if none ran.
        AnimatorSet dismissAnimator = new AnimatorSet();
        
        // 透明度
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);

        // 缩放缩小
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 0.9f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 0.9f);

        // 滑出
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(this, "x", getX(), targetX);
        // Besides the sideways exit, the card drops half its height while it fades to 0 and
        // shrinks to 0.9.
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(this, "y", getY(), getY() + getHeight() * 0.5f);

        // 旋转
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() * 1.5f);
        
        // The rotation grows by half again from its current angle, so a card released at 10
        // degrees ends at 15; a card with no tilt stays at 0.
        dismissAnimator.playTogether(
            alphaAnimator, scaleXAnimator, scaleYAnimator,
            moveXAnimator, moveYAnimator, rotateAnimator
        );
        
        // The exit runs 300 ms with deceleration.
        dismissAnimator.setDuration(300);
        dismissAnimator.setInterpolator(new DecelerateInterpolator());
        dismissAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is told first, and then the view removes itself from its parent,
                // which triggers onDetachedFromWindow.
                if (dismissListener != null) {
                    dismissListener.onCardDismissed(cardIndex);
                }
                // 从父容器移除
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(CustomCardView.this);
                }
            }
        });
        
        dismissAnimator.start();
    }


    
    /**
     * 倒计时功能
     */

    public void startCountdown() {
        // Public wrapper that runs the countdown from the full count.
        runCountdown();
    }

    public void setCountdownSeconds(int seconds) {
        this.countdownSeconds = seconds;
    }
    
    public void setCountdownListener(CountdownListener listener) {
        this.countdownListener = listener;
    }
    
    /**
     * The countdown text shows the full count before any tick, and a tap on it is passed to the
     * listener without stopping the count.
     */
    private void setupCountdown() {
        countdownView = findViewById(R.id.tv_countdown);
        if (countdownView != null) {
            countdownView.setText(String.format("%d秒后自动关闭", countdownSeconds));
            countdownView.setVisibility(View.VISIBLE);
            
            // 设置点击事件监听器
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countdownListener != null) {
                        countdownListener.onCountdownClicked();
                    }
                }
            });
            
            // 确保 TextView 可点击
            countdownView.setClickable(true);
            countdownView.setFocusable(true);
            
            // 设置触摸反馈效果
            countdownView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The touch listener only dims the text while pressed and returns false,
                        // so the click listener above still gets the tap.
                        v.setAlpha(0.7f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP ||
                            event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1.0f);
                    }
                    return false;
                }
            });
        }
    }
    
    private void setupCloseButton() {
        // The close button dismisses with no prior drag, so the exit direction comes from the last
        // drag (see dismissCard).
        Button closeBtn = findViewById(R.id.btn_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击关闭按钮时，关闭卡片（但不跳转）
                    dismissCard();
                }
            });
        }
    }
    
    public void runCountdown() {
        // Without the countdown text there is no count; this happens before the posted setup has
        // called setupCountdown.
        if (countdownView == null) return;
        // Any earlier tick is removed first, so calling this twice restarts the count rather than
        // running two at once.
        cancelCountdown();
        countdownActive = true;
        // A one-item array lets the anonymous Runnable change the remaining count.
        final int[] remainSec = {countdownSeconds};
        countdownView.setText(String.format("%d秒后自动关闭", remainSec[0]));
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick first checks countdownActive and returns at once if it is false.
                if (!countdownActive) return;  // ← 标记停止就退
                // With 5 seconds the text reads 5 at once, then 4, 3, 2, 1 at one-second ticks;
                // the fifth tick reaches 0 and fires expiry. Values of 0 or 1 expire on the first
                // tick.
                if (--remainSec[0] > 0) {
                    countdownView.setText(String.format("%d秒后自动关闭", remainSec[0]));
                    handler.postDelayed(this, 1000);
                } else {
                    // Expiry is reported first, and then cancelCountdown clears the flag so no
                    // later tick acts.
                    if (countdownListener != null && countdownActive) {
                        countdownListener.onCountdownExpired();
                    }
                    cancelCountdown();
                }
            }
        };
        // The first tick is one second away; the text already shows the full count.
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Public so the stack owner can stop a card's countdown.
     */
    public void cancelCountdown() {
        countdownActive = false;                 // ★ 关键：彻底停
        // Removing the callback stops a tick that has not yet run; the flag above covers one
        // already running.
        if (handler != null && countdownRunnable != null) {
            handler.removeCallbacks(countdownRunnable);
        }
    }
    
    /**
     * 应用堆叠缩放效果
     */
    private void applyStackScale() {
        // Scale and alpha fall linearly with stackIndex: index 0 gives 1 and 1, index 1 gives 0.92
        // and 0.7.
        float scale = 1f - SCALE_STEP * stackIndex;
        float alpha = 1f - ALPHA_STEP * stackIndex;
        
        setScaleX(scale);
        setScaleY(scale);
        setAlpha(alpha);
    }

    
    // 工具方法
    private float dpToPx(float dp) {
        // Multiplies by display density: 10 dp is 30 px at density 3.
        return dp * getContext().getResources().getDisplayMetrics().density;
    }
    
    // 计算卡片靠右（留出右侧边距）时的X位置
    private void updateCenterX() {
        // rightMarginDp is converted on each call, so setRightMarginDp takes effect on the next
        // recompute.
        float paddingRight = dpToPx(rightMarginDp);
        // Aligns the card's right edge to the screen minus the margin: 1080 px screen, 30 px
        // margin and 972 px card give 78.
        centerX = screenWidth - paddingRight - cardWidth;
        android.util.Log.d("Position", String.format("更新中心X: 屏幕=%d, 边距=%dpx, 卡片宽=%d, 中心X=%.1f",
                screenWidth, (int) paddingRight, cardWidth, centerX));
    }
    
    private void updateCenterY() {
        // centerY is only set when both heights are known; otherwise it keeps its last value,
        // which starts at 0.
        if (screenHeight > 0 && cardHeight > 0) {
            // Centers the card vertically: 2400 screen and 1800 card give 300.
            centerY = (screenHeight - cardHeight) / 2f;
            android.util.Log.d("Position", String.format("更新中心Y: 屏幕高=%d, 卡片高=%d, 中心Y=%.1f",
                    screenHeight, cardHeight, centerY));
        }
    }
    
    // 更新碰撞检测和焦点优先级
    private void updateTouchability() {
        // Only index 0 is clickable and focusable, and onTouchEvent also returns false for every
        // other index.
        boolean front = (stackIndex == 0);
        setClickable(front); // 只有最前面的卡片可点击
        setFocusable(front);
        setFocusableInTouchMode(front);
        // This raises the front card above the others on top of the shared elevation of 20, so it
        // draws over cards behind it.
        setTranslationZ(front ? 10f : 0f);
    }
    
    // 监听器接口
    public interface OnCardDismissedListener {
        /**
         * Receives the card's index after the exit animation ends, just before the view removes
         * itself.
         */
        void onCardDismissed(int cardIndex);
    }
    
    /**
     * 倒计时监听器接口
     */
    public interface CountdownListener {
        /**
         * Called once when the countdown reaches zero while still active.
         */
        void onCountdownExpired();
        /**
         * Called on each tap of the countdown text; the count keeps running.
         */
        void onCountdownClicked();
        /**
         * Called at the start of dismissCard, before the exit animation.
         */
        void onDismissStarted();
    }

    
    // 公共方法
    public void setStackIndex(int newStackIndex) {
        // The old index is kept so the countdown restarts only on a move into the front slot.
        int oldStackIndex = stackIndex;
        this.stackIndex = newStackIndex;
        applyStackScale();
        updateTouchability();
        // Setting 0 on a card already at 0 leaves a running countdown alone; any non-zero index
        // stops it at once.
        if (newStackIndex == 0) {
            // 从非前景变成前景，才重新跑倒计时
            if (oldStackIndex != 0) {
                startCountdown();
            }
        } else {
            cancelCountdown();   // 立即停
        }
    }
    
    // 公共方法
    public int getCardIndex() {
        // Index given to setupCard, also passed to the dismiss listener.
        return cardIndex;
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the handler ticks once the view leaves the window, including after dismissCard
        // removes it.
        cancelCountdown();
    }
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only logs the new size; positions are not recomputed here.
        android.util.Log.d("Position", "尺寸变化: " + w + "x" + h);
    }

    
    // 点击监听器接口
    public interface CardClickListener {
        /**
         * Receives the tapped card itself.
         */
        void onCardClicked(CustomCardView card);
    }
    
    /**
     * 根据 SpotItem 绑定数据
     */
    public void bindSpot(SpotItem spot) {
        // 设置标题
        TextView tvTitle = findViewById(R.id.tv_title);
        // Null title and description become empty text.
        if (tvTitle != null) {
            tvTitle.setText(spot.getTitle() != null ? spot.getTitle() : "");
        }
        
        // 设置内容
        TextView tvContent = findViewById(R.id.tv_content);
        if (tvContent != null) {
            tvContent.setText(spot.getDescription() != null ? spot.getDescription() : "");
        }
        
        // 加载封面图（使用 Glide）
        ImageView imgSpot = findViewById(R.id.img_Spot);
        // The image goes into img_Spot with 55 px rounding on the top-left and top-right corners
        // only; the bottom corners stay square.
        Glide.with(getContext())
            .asBitmap()
            .load(spot.getThumbnailUrl())
            .apply(RequestOptions.bitmapTransform(new GranularRoundedCorners(55f, 55f, 0f, 0f)))
            .into(imgSpot);
    }
    
    /**
     * 设置卡片点击监听器
     */
    public void setOnCardClickListener(CardClickListener listener) {
        // One listener at a time; a later call replaces it.
        this.cardClickListener = listener;
    }
    
    /**
     * 处理卡片点击
     */
    private void onCardTapped() {
        android.util.Log.d("CustomCardView", "卡片被点击: " + cardIndex);
        if (cardClickListener != null) {
            cardClickListener.onCardClicked(this);
        }
        // The listener is called first, and then the card returns to its slot in case a small move
        // shifted it.
        snapBack();
    }
    
    /**
     * 设置右侧边距（dp）
     */
    public void setRightMarginDp(int marginDp) {
        // The margin is stored at once, but the position updates only when the card already has a
        // screen width and card width.
        this.rightMarginDp = marginDp;
        // 重新初始化尺寸和位置
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        // Fixed LayoutParams sizes take over here too, so a size set after setupCard is used.
        if (params != null && params.width > 0 && params.height > 0) {
            cardWidth = params.width;
            cardHeight = params.height;
        }
        
        // 如果已经初始化，重新计算位置
        if (screenWidth > 0 && cardWidth > 0) {
            // Here the card jumps to the new slot with no animation, and rotation and translationY
            // are cleared.
            updateCenterX();
            updateCenterY();
            
            // 更新当前位置
            float offsetX = stackIndex * dpToPx(STACK_SPACING_DP);
            float targetX = centerX + offsetX;
            setX(targetX);
            setY(centerY);
            setRotation(0f);
            setTranslationY(0f);
            restingX = targetX;
            restingY = centerY;
            
            android.util.Log.d("Position", String.format("设置右侧边距: margin=%ddp, 位置(%.1f,%.1f)",
                    marginDp, targetX, centerY));
        }
    }
    
    /**
     * 移动到指定位置（带动画）
     */

    public void animateToPosition(int newStackIndex) {
        // stackIndex changes here without updateTouchability or any countdown change;
        // setStackIndex does those.
        this.stackIndex = newStackIndex;
        
        // 计算目标位置
        float offsetX = newStackIndex * dpToPx(STACK_SPACING_DP);
        float targetX = centerX + offsetX;
        float targetY = centerY;
        
        // 计算目标缩放和透明度
        float targetScale = 1.0f - SCALE_STEP * newStackIndex;
        float targetAlpha = 1.0f - ALPHA_STEP * newStackIndex;
        
        android.util.Log.d("Position", String.format("移动到位置: 卡片%d 新位置=%d 目标(%.1f,%.1f)",
                cardIndex, newStackIndex, targetX, targetY));
        
        // 创建动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // All seven properties move together from their current values to the new slot's position,
        // scale and alpha, with rotation and translationY cleared.
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(this, "x", targetX),
            ObjectAnimator.ofFloat(this, "y", targetY),
            ObjectAnimator.ofFloat(this, "scaleX", targetScale),
            ObjectAnimator.ofFloat(this, "scaleY", targetScale),
            ObjectAnimator.ofFloat(this, "alpha", targetAlpha),
            ObjectAnimator.ofFloat(this, "rotation", 0f),
            ObjectAnimator.ofFloat(this, "translationY", 0f)
        );
        
        // At 250 ms this is the shortest animation that also changes scale and alpha.
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 确保最终位置准确
                setX(targetX);
                setY(targetY);
                setRotation(0f);
                setTranslationY(0f);
                setPivotX(getWidth() / 2f);
                setPivotY(getHeight() / 2f);

                android.util.Log.d("Position", String.format("移动到位置完成: 卡片%d 最终位置(%.1f,%.1f)",
                        cardIndex, getX(), getY()));
            }
        });
        
        animatorSet.start();
    }
    
    @Override
    public boolean performClick() {
        // 调用父类方法
        super.performClick();
        // Returns true whatever super.performClick returns.
        return true;
    }
    
    /**
     * onTouchEvent 监听触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 非前景卡不拦截
        if (stackIndex != 0) return false;

        // Raw screen coordinates are used because the card itself moves; view-local coordinates
        // would shift with each setX and setY.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                // 记录触摸起点
                String message = String.format("ACTION_DOWN: 卡片%d 当前位置(%.1f,%.1f)", cardIndex, getX(), getY());
                android.util.Log.d("Position", message);
                
                // The touch point and card position are recorded, and any earlier drag state is
                // cleared.
                touchDownX = x; touchDownY = y;
                cardDownX = getX(); cardDownY = getY();
                dragging = false;
                
                // 确保 restingX/Y 已初始化
                if (!positionInitialized) {
                    // Fills the resting position from the current base when neither setupCard's
                    // posted task nor showCard has run yet.
                    float targetX = centerX + stackIndex * dpToPx(STACK_SPACING_DP);
                    restingX = targetX;
                    restingY = centerY;
                    positionInitialized = true;
                    android.util.Log.d("Position", String.format("设置初始位置: (%.1f,%.1f)", targetX, restingY));
                }
                // 核心：获取所有权，拦住对下面卡片的传递
                getParent().requestDisallowInterceptTouchEvent(true);
                // Stops the parent from taking over the gesture while the card is held.
                return true; // ★ 必须 true，否则后续 MOVE 不回调
            }

            case MotionEvent.ACTION_MOVE: {
                // Offsets are measured from the last applied point once dragging, not from the
                // first touch.
                float dx = x - touchDownX;
                float dy = y - touchDownY;
                // 判定是否进入拖拽
                if (!dragging && (Math.abs(dx) > 10 || Math.abs(dy) > 10)) {
                    // 10 px on either axis is the drag threshold, the same value isTapWithinSlop
                    // uses.
                    dragging = true;
                }
                if (dragging) {
                    // 正常拖拽逻辑
                    float newX = getX() + dx;
                    // The move that crosses the threshold applies the whole offset since the down
                    // event, so the card catches up with the finger.
                    float newY = getY() + dy;
                    // Bounds let at most half the card leave either side: screen 1080 and width
                    // 972 allow x from -486 to 594.
                    float minX = -getWidth() * 0.5f;
                    float maxX = screenWidth - getWidth() * 0.5f;
                    float minY = -getHeight() * 0.5f;
                    float maxY = screenHeight - getHeight() * 0.5f;
                    newX = Math.max(minX, Math.min(newX, maxX));
                    newY = Math.max(minY, Math.min(newY, maxY));
                    setX(newX);
                    setY(newY);
                    // Tilt depends on x only; vertical drag does not rotate the card.
                    applyDragTilt(newX);
                    // The reference point moves forward so the next move adds only the new offset.
                    touchDownX = x;
                    touchDownY = y;
                }
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                String message = String.format("ACTION_UP: 卡片%d 当前位置(%.1f,%.1f) 拖拽=%s", cardIndex, getX(), getY(), dragging);
                android.util.Log.d("Position", message);
                
                // 释放所有权
                getParent().requestDisallowInterceptTouchEvent(false);
                // The parent may intercept again from here. A drag always goes to finishDrag;
                // otherwise the card is a tap only if the release point is within 10 px of the
                // down point.
                if (dragging) {
                    finishDrag(); // 进入阈值判定/回弹/dismiss
                } else if (isTapWithinSlop(x, y)) {
                    onCardTapped(); // 短按且不拖拽 → 当点击
                } else {
                    snapBack(); // 兜底
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Tilt comes from the horizontal offset from the slot base, not from the offset since the
     * touch began.
     */
    private final void applyDragTilt(float newX) {
        float offsetX = stackIndex * dpToPx(STACK_SPACING_DP);
        float baseX   = centerX + offsetX;
        // Negative delta means the card is left of its slot.
        float delta   = newX - baseX;
        float range   = getWidth() * 0.5f;
        // The offset is taken as a fraction of half the card width, capped at 1. Width 972 and
        // delta -243 give 0.5, so rotation is -7.5 degrees and translationY 25 px.
        float angle   = Math.min(Math.abs(delta) / range, 1f);

        // The pivot moves to the bottom corner on the drag side, so the card swings around that
        // corner.
        if (delta < 0) {   // 向左拉
            setPivotX(0f);
            setPivotY(getHeight());
            setRotation(-angle * MAX_TILT_DEGREES);
        } else {          // 向右拉
            setPivotX(getWidth());
            setPivotY(getHeight());
            setRotation(angle * MAX_TILT_DEGREES);
        }

        // Y 轴抬起：0 ~ MAX_LIFT_PX
        float lift = angle * MAX_LIFT_PX;
        // translationY grows with the same ratio as the rotation, up to MAX_LIFT_PX.
        setTranslationY(lift);   // 通过 translationY 避免跟手给 y
    }

    /**
     * Compares against the down point; it is reached only when no drag started, so touchDownX and
     * touchDownY still hold that point.
     */
    private final boolean isTapWithinSlop(float x,float y) {
        float dx = Math.abs(x - touchDownX);
        float dy = Math.abs(y - touchDownY);
        return dx <= 10f && dy <= 10f;
    }

    private final void snapBack() {
        // Target slot as in finishDrag.
        float targetX = centerX + stackIndex * dpToPx(STACK_SPACING_DP);
        float targetY = centerY;
        
        // 添加日志
        String message = String.format("点击返回: 卡片%d 当前(%.1f,%.1f) 目标(%.1f,%.1f)", cardIndex, getX(), getY(), targetX, targetY);
        android.util.Log.d("Position", message);
        
        // 如果已经在目标位置，直接复位
        if (Math.abs(getX() - targetX) < 1f && Math.abs(getY() - targetY) < 1f) {
            // Within 1 px on both axes the card is set in place with no animation.
            setX(targetX);
            setY(targetY);
            setRotation(0f);
            setTranslationY(0f);
            return;
        }
        
        // A short 150 ms return is used for taps and for releases that fail the tap check.
        AnimatorSet reset = new AnimatorSet();
        reset.playTogether(
                ObjectAnimator.ofFloat(this, "x", targetX),
                ObjectAnimator.ofFloat(this, "y", targetY),
                ObjectAnimator.ofFloat(this, "rotation", 0f),
                ObjectAnimator.ofFloat(this, "translationY", 0f)
        );
        reset.setDuration(150);
        reset.setInterpolator(new DecelerateInterpolator());
        reset.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 确保最终位置准确
                setX(targetX);
                setY(targetY);
                setRotation(0f);
                setTranslationY(0f);
                setPivotX(getWidth() / 2f);
                setPivotY(getHeight() / 2f);
                
                String message = String.format("点击返回完成: 卡片%d 最终位置(%.1f,%.1f)", cardIndex, getX(), getY());
                android.util.Log.d("Position", message);
            }
        });
        reset.start();
    }

    /**
     * Release handling: one ratio picks dismiss, bounce or slide.
     */
    private final void finishDrag() {
        float offsetX = stackIndex * dpToPx(STACK_SPACING_DP);
        float targetX = centerX + offsetX;
        float targetY = centerY;
        float currentX = getX();
        float currentY = getY();

        // 以与基准位置的偏移计算阈值
        float deltaX = Math.abs(currentX - targetX);
        // The signed offset is kept for dismissCard to pick the exit side; it keeps this value
        // until the next release.
        swipeDirection = currentX - targetX;
        float deltaY = Math.abs(currentY - targetY);

        // 避免两轴影响，分别用宽/高做百分比
        float xRatio = deltaX / getWidth();
        // Each axis is measured against its own size: width 972 and a 350 px horizontal offset
        // give 0.36.
        float yRatio = deltaY / getHeight();
        // 0.36 dismisses, 0.15 bounces, and 0.05 slides back.
        float ratio  = Math.max(xRatio, yRatio);      // 任一方向超 30% 即删除

        // 调试：打印偏移比例
        android.util.Log.d("CardDrag", String.format(
                "拖拽结束判断: 卡片%d 偏移比例=%.2f", cardIndex, ratio));

        // Comparisons are strict, so exactly 0.3 bounces and exactly 0.1 slides.
        if (ratio > DISMISS_RATIO) {
            dismissCard();
        } else if (ratio > BOUNCE_RATIO) {
            bounceBack();
        } else {
            slideBack(targetX, targetY);
        }
    }

    /**
     * Used for small offsets; it returns without overshoot.
     */
    private final void slideBack(float targetX, float targetY) {
        // 添加日志
        String message = String.format("平滑返回开始: 卡片%d 当前(%.1f,%.1f) 目标(%.1f,%.1f)", cardIndex, getX(), getY(), targetX, targetY);
        android.util.Log.d("Position", message);
        
        // 平滑移动回目标位置
        AnimatorSet slideBack = new AnimatorSet();
        slideBack.playTogether(
            ObjectAnimator.ofFloat(this, "x", targetX),
            ObjectAnimator.ofFloat(this, "y", targetY),
            ObjectAnimator.ofFloat(this, "rotation", 0f),
            ObjectAnimator.ofFloat(this, "translationY", 0f)
        );
        
        // 300 ms with deceleration, compared with 500 ms with overshoot in bounceBack.
        slideBack.setDuration(300);
        slideBack.setInterpolator(new DecelerateInterpolator());
        
        slideBack.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 确保最终位置准确
                setX(targetX);
                setY(targetY);
                setRotation(0f);
                setTranslationY(0f);

                android.util.Log.d("Position", String.format("平滑返回完成: 卡片%d 最终位置(%.1f,%.1f)",
                        cardIndex, getX(), getY()));
            }
        });
        slideBack.start();
    }
}
