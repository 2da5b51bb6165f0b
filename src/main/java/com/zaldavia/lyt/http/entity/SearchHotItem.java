/*
 * One entry with an int id and the strings title, url, opentype and special_id; news items list
 * these in their messages field. marqueeMessage returns the title, so the marquee shows it as is,
 * and a null title yields null text.
 */
package com.zaldavia.lyt.http.entity;

import java.io.Serializable;

import com.sunfusheng.marqueeview.IMarqueeItem;

public class SearchHotItem implements Serializable, IMarqueeItem {

    /**
     * id is an int and reads 0 when unset, while special_id is kept as a String.
     */
    private int id;
    private String title;
    private String url;
    private String opentype;
    private String special_id;

    public int getId() {
        return id;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public CharSequence marqueeMessage() {
        return getTitle();
    }
}
