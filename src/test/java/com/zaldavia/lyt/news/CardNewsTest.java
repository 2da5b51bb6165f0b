/*
 * Robolectric tests of the card-news screen on the main page's first tab. cards() waits for the
 * default category's top card and checks the category bar's first labels. It then taps a category
 * icon or name and waits for that category's first card. The top card is read as the texts of the
 * swipe stack's last child. The tests drive the card's speech, like, comment, share and index
 * buttons and check the spoken text, toasts, started intents, dialogs and the home pager. Other
 * tests swipe cards until the next page arrives, and swap APP_BASE_URL to a closed address to
 * check the failure toast.
 */
package com.zaldavia.lyt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.fragments.NewsCardFragment;
import com.zaldavia.lyt.fragments.NewsCardListFragment;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Card news: a category's cards, paged by the server's lastid, read aloud, liked, commented, shared. */
public class CardNewsTest extends NewsJob {

    /** The top card's texts (the stack's last child). */
    private static String top(MainActivity main) {
        ViewGroup stack = shown(main, NewsCardListFragment.class).getView().findViewById(R.id.swipCardsView);
        // An empty stack gives "", so waits that use startsWith keep polling instead of failing on
        // a missing child.
        return stack.getChildCount() == 0 ? "" : texts(stack.getChildAt(stack.getChildCount() - 1));
    }

    private static View cards(MainActivity main, int category, String first) {
        View root = shown(main, NewsCardFragment.class).getView();
        // The default category's first card must be on top before another category is chosen.
        waitFor(() -> top(main).startsWith("重点项目集中开工\n"));
        assertTrue(texts(root).startsWith("推荐\n要闻\n政务\n"));
        root.findViewById(category).performClick();
        waitFor(() -> top(main).startsWith(first));
        return root;
    }

    @Test
    public void cardsReadAloudLikedCommentedShared() {
        MainActivity main = main(0);
        View root = cards(main, R.id.imgCat3, "医保政策解读\n五问五答\n");
        root.findViewById(R.id.layout_speech).performClick();
        // The spoken text is the card's second text, "五问五答", not its title line.
        assertEquals("五问五答", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The server wants a login for a like, and says so; after one the count goes up
        root.findViewById(R.id.layout_ding).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        main.startActivity(new Intent(main, LoginActivity.class));
        login(main);
        View ding = root.findViewById(R.id.tv_ding);
        // The count view is hidden while the count is zero, so zero is assumed then. Otherwise
        // "3\n" trims to 3, and the wait expects "4\n".
        int before = ding.getVisibility() == View.VISIBLE ? Integer.parseInt(texts(ding).trim()) : 0;
        root.findViewById(R.id.layout_ding).performClick();
        waitFor(() -> texts(ding).equals(before + 1 + "\n"));

        root.findViewById(R.id.layout_comment).performClick();
        Intent comment = shadowOf(main).getNextStartedActivity();
        // substring(11) cuts ".activitys." (11 characters) from the short class name. Card 302
        // opens its comments with source "news".
        assertEquals("NewsCommentActivity 302 news", comment.getComponent().getShortClassName().substring(11)
                + " " + comment.getStringExtra("newsid") + " " + comment.getStringExtra("source"));
        root.findViewById(R.id.layout_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        root.findViewById(R.id.layout_index).performClick();
        // The index button switches the home pager to its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home_pager)).getCurrentItem());
    }

    @Test
    public void swipingOnLoadsTheNextCardsAfterTheLastId() {
        MainActivity main = main(0);
        cards(main, R.id.imgCat1, "第五届读书节开幕\n");
        View stack = shown(main, NewsCardListFragment.class).getView().findViewById(R.id.swipCardsView);
        for (int i = 0; i < 4; i++) {
            // A finger drags the top card up and lets go
            long t = SystemClock.uptimeMillis();
            // Touch geometry for one swipe. It starts at 80% of the height, and six moves each go
            // up by y/8, ending at y/4, where the finger lifts after 140 ms. For a height of 640,
            // y is 512, each step is 64 and the finger ends at 128.
            float x = stack.getWidth() / 2f, y = stack.getHeight() * 0.8f;
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int j = 1; j <= 6; j++) {
                stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * j, MotionEvent.ACTION_MOVE, x, y - j * y / 8, 0));
            }
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 140, MotionEvent.ACTION_UP, x, y / 4, 0));
            // Gives the swiped card's fly-out 400 ms to finish before the top card is read.
            idle(400);
            // After the first swipe, the second card of the category must be on top.
            if (i == 0) assertTrue(top(main), top(main).startsWith("沂河新区夜景灯光秀今晚开演\n"));
        }
        // The fourth of five cards asked for the next five, after id 114
        waitFor(() -> top(main).startsWith("短视频：一分钟看完发布会\n"));
    }

    @Test
    public void aCategoryNameOpensItsCards() {
        cards(main(0), R.id.tvCat3, "医保政策解读\n五问五答\n");
    }

    /** The like icon of the top card. */
    private static int dingIcon(View root) {
        return shadowOf(((ImageView) root.findViewById(R.id.img_ding)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aLikedCardsIconGoesBackOnAnUnlikedOne() {
        MainActivity main = main(0);
        View root = cards(main, R.id.imgCat3, "医保政策解读\n五问五答\n");
        main.startActivity(new Intent(main, LoginActivity.class));
        login(main);
        root.findViewById(R.id.layout_ding).performClick();
        // A liked card shows ding2img. After switching category, the new top card must show the
        // unliked icon again.
        waitFor(() -> dingIcon(root) == R.drawable.ding2img);
        root.findViewById(R.id.imgCat1).performClick();
        waitFor(() -> top(main).startsWith("重点项目集中开工\n") && dingIcon(root) == R.drawable.newscard_ding_off);
    }

    @Test
    public void offlineCardsSaySo() throws Exception {
        String base = AppApplication.APP_BASE_URL;
        // The card screen reads APP_BASE_URL, a separate field from appBaseUrl, so that one is
        // swapped.
        AppApplication.APP_BASE_URL = closedAddress() + "/app/";
        try {
            main(0);
            waitFor(() -> "网络请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppApplication.APP_BASE_URL = base;
        }
    }
}
