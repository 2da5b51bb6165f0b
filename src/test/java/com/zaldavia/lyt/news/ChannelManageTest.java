/*
 * Robolectric tests of channel management. The manage screen is reached from the news tab's right
 * button, with a login between the first and second tap. Taps move channels between the "my" and
 * "other" grids, and the fixed first channel stays put. Finishing the screen saves the layout, and
 * the news tab's bar follows it. A reopened screen shows the saved grids. A direct moveItem stands
 * in for a fast drag. A separate test picks a local area from the server's list and checks that
 * the pick is kept.
 */
package com.zaldavia.lyt.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaListActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.MenuManageActivity;
import com.zaldavia.lyt.adapter.MenuManageAdapter;
import com.zaldavia.lyt.fragments.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The user's channels moved between mine and others, saved on the server, followed by the news tab; the area pick. */
public class ChannelManageTest extends NewsJob {

    private static String grid(MenuManageActivity a, int id) {
        // A grid's texts joined by spaces, so both grids compare as one line each.
        return texts(a.findViewById(id)).replace('\n', ' ').trim();
    }

    @Test
    public void channelsMovedSavedAndFollowedByTheNewsTab() {
        MainActivity main = main(1);
        View news = shown(main, NewsFragment.class).getView();
        View tabs = news.findViewById(R.id.rg_nav_content);
        waitFor(() -> texts(tabs).equals("推荐\n要闻\n视频\n政务\n"));
        news.findViewById(R.id.iv_nav_right).performClick();
        login(main);
        // The manage screen is opened by this second tap, made after logging in.
        news.findViewById(R.id.iv_nav_right).performClick();
        MenuManageActivity manage = next(main);
        waitFor(() -> grid(manage, R.id.recyclerViewOther).equals("专题 兰山 罗庄"));
        assertEquals("推荐 要闻 视频 政务", grid(manage, R.id.recyclerViewMy));

        // A tap moves a channel to the other grid; the fixed first channel stays
        tap(manage.findViewById(R.id.recyclerViewOther), "专题");
        tap(manage.findViewById(R.id.recyclerViewMy), "视频");
        // 推荐 is the fixed first channel, so this tap leaves it in place.
        tap(manage.findViewById(R.id.recyclerViewMy), "推荐");
        // Lets the move animations settle before the grids are read.
        idle(100);
        assertEquals("推荐 要闻 政务 专题", grid(manage, R.id.recyclerViewMy));
        assertEquals("兰山 罗庄 视频", grid(manage, R.id.recyclerViewOther));

        // Back on a device ends in finish(), which Robolectric's back skips: the layout is saved
        manage.finish();
        // The news tab's bar follows the saved order.
        waitFor(() -> texts(tabs).equals("推荐\n要闻\n政务\n专题\n"));
        news.findViewById(R.id.iv_nav_right).performClick();
        MenuManageActivity again = next(main);
        waitFor(() -> grid(again, R.id.recyclerViewMy).equals("推荐 要闻 政务 专题"));
        // In the reopened screen, 视频 comes first in the other grid, not last where the tap had put
        // it.
        assertEquals("视频 兰山 罗庄", grid(again, R.id.recyclerViewOther));
    }

    @Test
    public void channelDraggedPastTwoCellsIsSavedInTheOrderShown() {
        MainActivity main = main(1);
        View news = shown(main, NewsFragment.class).getView();
        View tabs = news.findViewById(R.id.rg_nav_content);
        waitFor(() -> texts(tabs).startsWith("推荐\n"));
        news.findViewById(R.id.iv_nav_right).performClick();
        login(main);
        news.findViewById(R.id.iv_nav_right).performClick();
        MenuManageActivity manage = next(main);
        waitFor(() -> !grid(manage, R.id.recyclerViewOther).isEmpty());

        // A quick drag skips a cell: the second channel lands on the fourth's place, the two between move up
        List<String> order = new ArrayList<>(Arrays.asList(grid(manage, R.id.recyclerViewMy).split(" ")));
        // For "推荐 要闻 视频 政务", index 1 is removed and inserted at 3, giving "推荐 视频 政务 要闻".
        order.add(3, order.remove(1));
        RecyclerView my = manage.findViewById(R.id.recyclerViewMy);
        ((MenuManageAdapter) my.getAdapter()).moveItem(1, 3);
        idle(500);
        assertEquals(String.join(" ", order), grid(manage, R.id.recyclerViewMy));
        manage.finish();
        waitFor(() -> texts(tabs).equals(String.join("\n", order) + "\n"));
    }

    @Test
    public void localAreaPickedFromTheServersAreas() {
        AreaListActivity areas = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        View list = areas.findViewById(R.id.NewsListView);
        waitFor(() -> texts(list).contains("兰山\n罗庄\n"));
        tap(list, "罗庄");
        assertTrue(areas.isFinishing());
        // Picking an area finishes the screen with result code 1.
        assertEquals(1, shadowOf(areas).getResultCode());
        AreaListActivity again = Robolectric.buildActivity(AreaListActivity.class).setup().get();
        // A fresh AreaListActivity shows the picked area as current, so the pick was stored.
        assertEquals("罗庄\n", texts(again.findViewById(R.id.tv_current_area)));
    }
}
