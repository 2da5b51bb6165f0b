/*
 * Gson reads the JSON key menus into layoutMenuDataItems, a list of LayoutMenuDataItem. The
 * annotation bridges the differing names, and a missing key leaves the list null.
 */
package com.zaldavia.lyt.http.entity.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LayoutMenuData {

    @SerializedName(value = "menus")
    private List<LayoutMenuDataItem> layoutMenuDataItems;

    public List<LayoutMenuDataItem> getLayoutMenuDataItems() {
        return layoutMenuDataItems;
    }

    public void setLayoutMenuDataItems(List<LayoutMenuDataItem> layoutMenuDataItems) {
        this.layoutMenuDataItems = layoutMenuDataItems;
    }

}
