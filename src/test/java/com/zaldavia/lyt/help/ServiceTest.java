/*
 * Opens the service hall from a bare Activity through ServiceActivity.Start and checks its
 * category list and item grid against the server's data. Tapping a category replaces the grid and
 * moves the selection mark. Tapping an item starts NewsShowActivity with that item's url and
 * title; the intent is only read, not launched.
 */
package com.zaldavia.lyt.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.ServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The service hall; categories from the server, an item opens its page. */
public class ServiceTest extends HelpBase {

    @Test
    public void categoriesSwitchTheGridAndAnItemOpensItsPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceActivity.Start(from);
        ServiceActivity hall = next(from);
        ListView cats = hall.findViewById(R.id.CatListView);
        GridView grid = hall.findViewById(R.id.gvgovitem);
        // texts puts a line break after each shown text, which is the form the two comparisons
        // below use.
        waitFor(() -> cats.getChildCount() == 2 && grid.getChildCount() == 2);
        assertEquals("社保医保\n生活缴费\n", texts(cats));
        assertEquals("社保查询\n医保缴费\n", texts(grid));
        assertEquals(View.VISIBLE, cats.getChildAt(0).findViewById(R.id.view_cat_mark).getVisibility());

        // Position 1 is the second category; the wait ends when the grid holds that category's
        // items.
        cats.performItemClick(cats.getChildAt(1), 1, 1);
        waitFor(() -> texts(grid).equals("水费\n燃气费\n"));
        assertEquals(View.VISIBLE, cats.getChildAt(1).findViewById(R.id.view_cat_mark).getVisibility());
        // The mark of the first category becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, cats.getChildAt(0).findViewById(R.id.view_cat_mark).getVisibility());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Reads the intent the hall started, without creating the page.
        Intent page = shadowOf(hall).getNextStartedActivity();
        assertEquals(NewsShowActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/srv/gas.html"));
        assertEquals("燃气费", page.getStringExtra("title"));
    }
}
