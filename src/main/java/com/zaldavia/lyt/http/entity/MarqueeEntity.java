/*
 * Holds an id, an opentype string and a title, and lets a marquee view show the entry by returning
 * the title from marqueeMessage.
 */
package com.zaldavia.lyt.http.entity;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class MarqueeEntity implements IMarqueeItem {
    private int id;
    private String opentype;
    private String title;

    public int getId() {
        return this.id;
    }

    public String getOpentype() {
        return this.opentype;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the title unchanged, so a null title gives the marquee null text.
     */
    public CharSequence marqueeMessage() {
        return getTitle();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
