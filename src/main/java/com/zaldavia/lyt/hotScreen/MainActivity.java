/*
 * Shows a stack of at most two CustomCardView cards in a FrameLayout, numbering them from 1 to 10
 * per cycle. The button starts a cycle with cards 1 and 2. When a card reports dismissal through
 * OnCardDismissedListener, it is dropped from cardViews, the rest are restacked, the next numbered
 * card fills the free slot, and all remaining countdowns restart. A countdown expiring or being
 * tapped removes every card, as does back while cards are active. cardViews (index 0 in front),
 * activeCardCount and currentCardIndex are the shared state; onPause and onResume pause and resume
 * the countdowns.
 */
package com.zaldavia.lyt.hotScreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldavia.lyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主活动类，管理自定义卡片视图的显示逻辑
 * 支持2张卡片链式交替显示
 */
public class MainActivity extends AppCompatActivity implements CustomCardView.OnCardDismissedListener {

    /**
     * Caps card numbers in a cycle: once currentCardIndex passes 10 no new card is added and the
     * stack drains as cards are dismissed.
     */
    private static final int MAX_CARD_COUNT = 10; // 最大卡片数量
    private static final int VISIBLE_CARD_COUNT = 2; // 最多同时显示2张卡片
    /**
     * Static and non-final, so setCardHeightRatio changes it for every instance; e.g. a 1920 px
     * tall container gives 1440 px cards at 0.75.
     */
    private static float CARD_HEIGHT_RATIO = 0.75f; // 卡片高度占容器高度的比例

    private Button btnShowCard;
    private FrameLayout cardContainer;

    /**
     * Start as the display size, then onCreate replaces them with the container size after layout;
     * showCustomCard falls back to them when the container still reports 0.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Number that the next created card receives; startCardCycle and removeAllCards reset it to 1.
     */
    private int currentCardIndex = 1; // 当前显示的卡片编号（从1开始）
    private Handler handler = new Handler();

    /**
     * Incremented only after a card is fully created and decremented per dismissal; startCardCycle
     * and onBackPressed use it to decide whether cards are showing.
     */
    private int activeCardCount = 0; // 当前活跃的卡片数量
    private List<CustomCardView> cardViews = new ArrayList<>(); // 存储所有卡片视图

    // 倒计时相关变量
    private int countdownSeconds = 50; // 设置倒计时50秒

    // 全局倒计时Handler
    private Handler globalHandler = new Handler();

    // 右侧边距（dp）
    private int cardRightMarginDp = 10;

    /**
     * 将dp转换为像素
     */
    private int dpToPx(float dp) {
        // Rounds the scaled value, e.g. 10 dp at density 2.75 gives 27.5 and so 28 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 完全移除所有卡片
     */
    private void removeAllCards() {
        // 取消所有卡片的倒计时
        for (CustomCardView cardView : cardViews) {
            // Countdowns are cancelled before the views are detached so no timer keeps running for
            // a card that is no longer in the container.
            cardView.cancelCountdown();
        }

        cardContainer.removeAllViews();
        cardViews.clear();
        // Resetting both counters lets the next startCardCycle pass its guard and begin again from
        // card 1.
        activeCardCount = 0;
        currentCardIndex = 1;

        // 取消全局倒计时
        globalHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 重新设置所有卡片的倒计时
     */
    private void resetAllCardsCountdown() {
        for (CustomCardView cardView : cardViews) {
            // Restarts the countdown on every card still in the stack.
            cardView.startCountdown();
        }
    }

    /**
     * 显示自定义卡片视图，根据位置参数添加到容器中
     *
     * @param cardIndex    卡片编号
     * @param positionInStack 栈中位置
     */
    private void showCustomCard(final int cardIndex, final int positionInStack) {
        // A failure anywhere in creation is caught here; because the count increment is the last
        // step, a failed card is not counted.
        try {
            // 加载自定义卡片布局
            CustomCardView customCardView = (CustomCardView) LayoutInflater.from(this)
                    .inflate(R.layout.card_custom, cardContainer, false);

            // 获取容器尺寸，如果为0则使用屏幕尺寸
            int containerWidth = cardContainer.getWidth();
            int containerHeight = cardContainer.getHeight();

            // 如果容器尺寸为0，使用屏幕尺寸
            if (containerWidth == 0) {
                // Before the container's first layout pass its size is 0, so the stored screen or
                // container size is used instead.
                containerWidth = screenWidth;
            }
            if (containerHeight == 0) {
                containerHeight = screenHeight;
            }

            // 计算卡片尺寸
            int cardWidth = (int) (containerWidth * 0.9f); // 卡片宽度占容器宽度的90%
            // E.g. a 1080x1920 container gives a 972x1440 card at the 0.75 ratio.
            int cardHeight = (int) (containerHeight * CARD_HEIGHT_RATIO); // 卡片高度按比例取容器高度

            String.format("创建卡片%d: 容器=%dx%d, 卡片=%dx%d, 位置=%d",
                    cardIndex, containerWidth, containerHeight, cardWidth, cardHeight, positionInStack);

            // 设置卡片大小和位置
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cardWidth, cardHeight);
            // Every card shares the same centred frame; positionInStack is handed to the card for
            // its own placement within it.
            layoutParams.gravity = android.view.Gravity.CENTER;
            customCardView.setLayoutParams(layoutParams);

            // 设置卡片内容，使用栈中位置
            customCardView.setupCard(cardIndex, this, positionInStack,
                    containerWidth, containerHeight, false);

            // 设置卡片右侧边距
            customCardView.setRightMarginDp(cardRightMarginDp);

            // 设置倒计时
            customCardView.setCountdownSeconds(countdownSeconds); // 直接使用已设置的倒计时
            // Expiry and tapping the countdown both close the whole stack; runOnUiThread runs the
            // removal at once when already on the UI thread and posts it otherwise.
            customCardView.setCountdownListener(new CustomCardView.CountdownListener() {
                @Override
                public void onCountdownExpired() {
                    // 倒计时结束，关闭所有卡片
                    String.format("卡片%d倒计时结束，关闭所有卡片", cardIndex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeAllCards();
                            Toast.makeText(MainActivity.this, "倒计时结束，已自动关闭所有卡片", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onCountdownClicked() {
                    // 倒计时文字被点击，关闭所有卡片
                    String.format("卡片%d的倒计时文字被点击，关闭所有卡片", cardIndex);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            removeAllCards();
                            Toast.makeText(MainActivity.this, "已手动关闭所有卡片", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onDismissStarted() {
                    // 卡片开始被划走
                    String.format("卡片%d被划走", cardIndex);
                }
            });

            // 添加到容器
            cardContainer.addView(customCardView);
            // Appending keeps cardViews in stack order, so a new card always lands behind the ones
            // already shown.
            cardViews.add(customCardView);

            // 延迟后再显示卡片
            customCardView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String.format("卡片%d实际尺寸: %dx%d, 布局参数: %dx%d",
                            cardIndex, customCardView.getWidth(), customCardView.getHeight(),
                            customCardView.getLayoutParams().width, customCardView.getLayoutParams().height);

                    customCardView.showCard(positionInStack);
                }
            }, 100);

            // 增加活跃卡片计数
            activeCardCount++;

        } catch (Exception e) {
            String.format("显示卡片失败: %s", e.getMessage());
        }
    }

    /**
     * 开始显示卡片的循环，从第1张开始，最多同时显示2张卡片
     */
    private void startCardCycle() {
        // Starting again while cards are showing would double the stack, so the request is refused
        // with a toast.
        if (activeCardCount > 0) {
            Toast.makeText(this, "当前已有卡片显示中", Toast.LENGTH_SHORT).show();
            return;
        }

        // 重置状态
        currentCardIndex = 1; // 从第1张卡片开始
        activeCardCount = 0;
        cardViews.clear();

        // 立即移除所有旧卡片
        cardContainer.removeAllViews();

        // 显示前VISIBLE_CARD_COUNT张卡片
        for (int i = 0; i < Math.min(VISIBLE_CARD_COUNT, MAX_CARD_COUNT); i++) {
            if (currentCardIndex <= MAX_CARD_COUNT) {
                showCustomCard(currentCardIndex, i);
                currentCardIndex++; // 更新下一张卡片编号
            }
        }
    }

    /**
     * 更新所有卡片的位置和动画状态
     * 实现链式切换逻辑：第二张变成第一张，新卡片添加到第二张位置
     */
    private void updateCardPositions() {
        // Sizes are read once; if either is 0 the resize step is skipped and cards are only
        // restacked.
        final int containerWidth = cardContainer.getWidth();
        final int containerHeight = cardContainer.getHeight();

        for (int i = 0; i < cardViews.size(); i++) {
            final CustomCardView cardView = cardViews.get(i);

            final int index = i;
            if (containerWidth > 0 && containerHeight > 0) {
                cardView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                        int cardWidth = (int) (containerWidth * 0.9f);
                        int cardHeight = (int) (containerHeight * CARD_HEIGHT_RATIO);

                        if (params.width != cardWidth || params.height != cardHeight) {
                            params.width = cardWidth;
                            params.height = cardHeight;
                            cardView.setLayoutParams(params);

                            String.format("更新卡片%d尺寸: %dx%d",
                                    cardView.getCardIndex(), cardWidth, cardHeight);
                        }

                        // 根据索引设置Z轴
                        float zValue = (VISIBLE_CARD_COUNT - index) * 10f;
                        cardView.setZ(zValue);
                        // 更新卡片的栈位置索引
                        cardView.setStackIndex(index);
                        // 动画移动到新位置
                        cardView.animateToPosition(index);
                    }
                });
            } else {
                // 容器尺寸无效，直接设置Z轴和位置
                float zValue = (VISIBLE_CARD_COUNT - i) * 10f;
                cardView.setZ(zValue);
                // 更新卡片的栈位置索引
                cardView.setStackIndex(i);
                // 动画移动到新位置
                cardView.animateToPosition(i);
            }
        }
    }

    /**
     * 处理返回按钮事件，关闭所有卡片
     */
    @Override
    public void onBackPressed() {
        // Back consumes the press to clear the cards, and only leaves the activity when none are
        // active.
        if (activeCardCount > 0) {
            // 如果当前有卡片显示，关闭所有卡片
            removeAllCards();
        } else {
            // 如果没有卡片显示，执行默认返回操作
            super.onBackPressed();
        }
    }

    @Override
    public void onCardDismissed(int cardIndex) {
        // The dismissed card is found by its number, and only the first match is removed from the
        // stack list.
        activeCardCount--; // 减少活跃卡片计数

        // 清理已移除的卡片
        CustomCardView cardToRemove = null;
        for (CustomCardView cardView : cardViews) {
            if (cardView.getCardIndex() == cardIndex) {
                cardToRemove = cardView;
                break;
            }
        }

        if (cardToRemove != null) {
            // 仅取消倒计时并从列表中移除
            cardToRemove.cancelCountdown();
            cardViews.remove(cardToRemove);
        }

        // 在消息队列中处理后续更新
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean needRestartCountdown = false;
                // 更新剩余卡片的位置
                updateCardPositions();

                // 如果当前卡片编号小于等于最大卡片数，继续显示下一张卡片
                if (currentCardIndex <= MAX_CARD_COUNT && cardViews.size() < VISIBLE_CARD_COUNT) {
                    int availablePosition = cardViews.size(); // 0或1，取决于当前卡片数量
                    showCustomCard(currentCardIndex, availablePosition);
                    currentCardIndex++; // 更新下一张卡片编号
                    needRestartCountdown = true;
                }

                // 当有卡片被关闭后，重新设置所有剩余卡片的倒计时
                if (needRestartCountdown) {
                    // Countdowns restart only when a new card has joined, so every card in the
                    // stack runs on the same fresh timer.
                    resetAllCardsCountdown();
                }

                // 检查是否所有卡片都已关闭
                if (cardViews.isEmpty()) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_main);

        // 初始化屏幕尺寸
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        btnShowCard = findViewById(R.id.btn_show_dialog);
        cardContainer = findViewById(R.id.card_container);

        // 获取容器实际尺寸
        cardContainer.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the display size with the container's real size once the layout pass
                // has run.
                screenWidth = cardContainer.getWidth();
                screenHeight = cardContainer.getHeight();
                String.format("容器尺寸: %dx%d", screenWidth, screenHeight);
            }
        });

        // 按钮点击事件 - 开始显示卡片
        btnShowCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始显示卡片
                startCardCycle();
            }
        });

        // 添加测试按钮 - 修改边距
        Button btnTestMargin = findViewById(R.id.btn_test_margin);
        // The margin test button is optional in the layout, so it is wired only when present.
        if (btnTestMargin != null) {
            btnTestMargin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 每次点击切换边距值 (10 -> 30 -> 50 -> 10...)
                    if (cardRightMarginDp == 10) {
                        setCardRightMarginDp(30);
                        Toast.makeText(MainActivity.this, "设置右侧边距为30dp", Toast.LENGTH_SHORT).show();
                    } else if (cardRightMarginDp == 30) {
                        setCardRightMarginDp(50);
                        Toast.makeText(MainActivity.this, "设置右侧边距为50dp", Toast.LENGTH_SHORT).show();
                    } else {
                        setCardRightMarginDp(10);
                        Toast.makeText(MainActivity.this, "设置右侧边距为10dp", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any restack or refill runnables still queued from dismissals.
        handler.removeCallbacksAndMessages(null);
        // 取消全局倒计时
        globalHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 应用进入后台时暂停所有倒计时
        for (CustomCardView cardView : cardViews) {
            cardView.cancelCountdown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 应用回到前台时恢复所有倒计时
        for (int i = 0; i < cardViews.size(); i++) {
            final CustomCardView cardView = cardViews.get(i);
            // Resumes each card through runCountdown, separate from the startCountdown used when
            // cards are restacked.
            cardView.runCountdown();
        }
    }

    /**
     * 设置卡片高度占容器高度的比例
     *
     * @param ratio 高度比例
     */
    public void setCardHeightRatio(float ratio) {
        // If cards are showing they are rebuilt: removeAllCards zeroes activeCardCount so
        // startCardCycle passes its guard and restarts from card 1 at the new size.
        CARD_HEIGHT_RATIO = ratio;

        // 立即更新现有卡片的大小
        if (!cardViews.isEmpty()) {
            // 重新显示所有卡片
            removeAllCards();
            startCardCycle();
        }
    }

    /**
     * 设置卡片的右侧边距
     *
     * @param marginDp 边距大小（dp）
     */
    public void setCardRightMarginDp(int marginDp) {
        // Cards created later pick up the new margin in showCustomCard; existing cards are resized
        // and get the margin in posted runnables using the container size read here.
        this.cardRightMarginDp = marginDp;

        // 立即更新现有卡片的边距
        final int containerWidth = cardContainer.getWidth();
        final int containerHeight = cardContainer.getHeight();

        for (CustomCardView cardView : cardViews) {
            final CustomCardView card = cardView;
            card.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) card.getLayoutParams();
                    int cardWidth = (int) (containerWidth * 0.9f);
                    int cardHeight = (int) (containerHeight * CARD_HEIGHT_RATIO);

                    if (params.width != cardWidth || params.height != cardHeight) {
                        params.width = cardWidth;
                        params.height = cardHeight;
                        card.setLayoutParams(params);
                    }

                    // 设置右侧边距（dp）
                    card.setRightMarginDp(marginDp);
                }
            });
        }

        String.format("设置右侧边距为: %ddp", marginDp);
    }
}
