package com.zaldavia.lyt.view.tab.bottom;

import android.graphics.Bitmap;

/**
 * One tab of a TabBottomLayoutG: its name, the icons when not selected and when selected (drawable
 * resources, or bitmaps when given), and the name's colours in both states (C: a colour string
 * such as "#ff656667", or a colour int).
 */
public class BottomTabItem<C> {

    public final String name;
    public final int defaultIcon;
    public final int selectedIcon;
    public final Bitmap defaultBitmap;
    public final Bitmap selectedBitmap;
    public final C defaultColor;
    public final C tintColor;

    public BottomTabItem(String name, int defaultIcon, int selectedIcon, C defaultColor, C tintColor) {
        this(name, defaultIcon, selectedIcon, null, null, defaultColor, tintColor);
    }

    public BottomTabItem(String name, int defaultIcon, int selectedIcon, Bitmap defaultBitmap, Bitmap selectedBitmap,
                         C defaultColor, C tintColor) {
        this.name = name;
        this.defaultIcon = defaultIcon;
        this.selectedIcon = selectedIcon;
        this.defaultBitmap = defaultBitmap;
        this.selectedBitmap = selectedBitmap;
        this.defaultColor = defaultColor;
        this.tintColor = tintColor;
    }
}
