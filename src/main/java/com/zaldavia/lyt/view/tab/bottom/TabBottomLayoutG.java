/*
 * Builds a bottom tab bar in code. A white strip of fixed height sits at the bottom of the frame,
 * and a row of tabs lies over it; the row's height wraps its tallest tab. setTabItems must run
 * first to create the tabs. setDefaultSelected and taps both go through select, which keeps a
 * single selected tab and redraws every tab. Only taps call the listeners, with the index and the
 * old and new items.
 */
package com.zaldavia.lyt.view.tab.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import display.DisplayUtils;
import tab.TabSelectListener;

/**
 * A bottom tab bar: one tab (icon over name) per BottomTabItem, side by side on a 50 dp white bar.
 * A tab made taller with resetHeight stands out above the bar. Tapping a tab selects it and tells
 * the listeners.
 */
public class TabBottomLayoutG extends FrameLayout {

    private static final int BAR_HEIGHT_DP = 50;

    /**
     * The white strip is only as tall as the bar, so a tab made taller rises above it.
     */
    private final View background;
    private final LinearLayout bar;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<TabSelectListener.TabSelectCallback<BottomTabItem<?>>> listeners = new ArrayList<>();
    private Tab selected;

    public TabBottomLayoutG(Context context) {
        this(context, null);
    }

    public TabBottomLayoutG(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barHeight = DisplayUtils.dpToPx(BAR_HEIGHT_DP, getResources());
        background = new View(context);
        background.setBackgroundColor(Color.WHITE);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // Bottom gravity lines up the tabs' lower edges, so a taller tab grows upward.
        bar.setGravity(Gravity.BOTTOM);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The bar's opacity (the tabs stay opaque). */
    public void setTabAlpha(float alpha) {
        background.setAlpha(alpha);
    }

    /**
     * Replaces all tabs and leaves none selected until setDefaultSelected or a tap. Each tab gets
     * width 0 and weight 1, so n tabs split the width equally.
     */
    public void setTabItems(List<? extends BottomTabItem> items) {
        bar.removeAllViews();
        tabs.clear();
        selected = null;
        int barHeight = DisplayUtils.dpToPx(BAR_HEIGHT_DP, getResources());
        for (BottomTabItem<?> item : items) {
            final Tab tab = new Tab(getContext(), item);
            // A tap on the tab that is already selected does nothing, because select returns
            // early.
            tab.setOnClickListener(v -> select(tab, true));
            bar.addView(tab, new LinearLayout.LayoutParams(0, barHeight, 1));
            tabs.add(tab);
        }
    }

    /** Selects this item's tab without telling the listeners. */
    public void setDefaultSelected(BottomTabItem<?> item) {
        Tab tab = findTab(item);
        if (tab != null) {
            select(tab, false);
        }
    }

    public void addTabSelectedChangeListener(TabSelectListener.TabSelectCallback<BottomTabItem<?>> listener) {
        listeners.add(listener);
    }

    /** The tab of this item, or null. */
    public Tab findTab(BottomTabItem<?> item) {
        for (Tab tab : tabs) {
            // Items are matched by identity, so the caller must pass the same instance it gave to
            // setTabItems.
            if (tab.item == item) {
                return tab;
            }
        }
        return null;
    }

    private void select(Tab tab, boolean notify) {
        if (tab == selected) {
            return;
        }
        Tab prev = selected;
        selected = tab;
        for (Tab t : tabs) {
            // Every tab is redrawn, so the tab selected before returns to its default look.
            t.show(t == tab);
        }
        if (notify) {
            for (TabSelectListener.TabSelectCallback<BottomTabItem<?>> listener : listeners) {
                // The index follows the order of the items in setTabItems. The previous item is
                // null for the first choice after setTabItems.
                listener.onTabSelectedChange(tabs.indexOf(tab), prev == null ? null : prev.item, tab.item);
            }
        }
    }

    private static int color(Object value) {
        // An Integer is used as a colour int as it is. Anything else goes through String.valueOf
        // into Color.parseColor, so "#ff656667" works, and a string parseColor cannot read throws
        // IllegalArgumentException.
        return value instanceof Integer ? (Integer) value : Color.parseColor(String.valueOf(value));
    }

    /** One tab: its icon over its name. */
    public static class Tab extends LinearLayout {

        final BottomTabItem<?> item;
        private final ImageView icon;
        private final TextView name;

        Tab(Context context, BottomTabItem<?> item) {
            super(context);
            this.item = item;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = DisplayUtils.dpToPx(4, getResources());
            setPadding(0, pad, 0, pad);
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Height 0 with weight 1 gives the icon whatever height is left after the padding and
            // the name, so a taller tab shows a larger icon.
            addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            name = new TextView(context);
            name.setText(item.name);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            show(false);
        }

        void show(boolean selected) {
            setSelected(selected);
            // Each state is checked on its own. A bitmap for that state wins over the drawable
            // resource, so one state can use a bitmap and the other a resource.
            if ((selected ? item.selectedBitmap : item.defaultBitmap) != null) {
                icon.setImageBitmap(selected ? item.selectedBitmap : item.defaultBitmap);
            } else {
                icon.setImageResource(selected ? item.selectedIcon : item.defaultIcon);
            }
            name.setTextColor(color(selected ? item.tintColor : item.defaultColor));
        }

        /** Makes this tab this many pixels tall (taller than the bar, it stands out above it). */
        public void resetHeight(int height) {
            // Layout params exist only once the tab is in the bar, so call this after setTabItems,
            // for example on a tab returned by findTab.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
        }
    }
}
