/*
 * Bundles a category id, a current index and a list of CardNewsItem; EventMessage keeps one of
 * these as its payload when built with its CardNewEventEntity constructor.
 */
package com.zaldavia.lyt.http.entity;

import java.util.List;

public class CardNewEventEntity {

    private int catId;
    /**
     * Nothing here checks curNewsIndex against the size of itemList.
     */
    private int curNewsIndex;
    private List<CardNewsItem> itemList;

    public int getCatId() {
        return catId;
    }

    public int getCurNewsIndex() {
        return curNewsIndex;
    }

    public List<CardNewsItem> getItemList() {
        return itemList;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setCurNewsIndex(int curNewsIndex) {
        this.curNewsIndex = curNewsIndex;
    }

    public void setItemList(List<CardNewsItem> itemList) {
        this.itemList = itemList;
    }
}
