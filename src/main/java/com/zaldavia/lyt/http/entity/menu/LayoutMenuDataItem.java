/*
 * One layout menu group with id, name and catid plus a list of MenusItem children read from the
 * JSON key children. The three scalar fields carry no annotation, so their JSON keys come from
 * Gson's field naming policy. This class is not Parcelable, although the MenusItem children it
 * holds are.
 */
package com.zaldavia.lyt.http.entity.menu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LayoutMenuDataItem {

    private int id;

    private String name;

    private int catid;

    @SerializedName(value = "children")
    private List<MenusItem> childrenItems;

    public int getCatid() {
        return catid;
    }

    public List<MenusItem> getChildrenItems() {
        return childrenItems;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setChildrenItems(List<MenusItem> childrenItems) {
        this.childrenItems = childrenItems;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
