/*
 * Holds a news segment: the shared segment fields plus a list of News_Entity.news items. It is the
 * only holder here whose items come from an entity class in another package.
 */
package com.zaldavia.lyt.http.entity.special;

import com.zaldavia.lyt.http.entity.News_Entity;

import java.util.ArrayList;

/**
 * 专题V5Main_新闻
 */

public class SpecialV5EntitySeg_news {

    private int id;
    private String seg_label;
    private String seg_value;
    private String seg_type;
    private int specialid;
    private boolean more;
    /**
     * Elements are the nested news type of News_Entity, reused as is rather than wrapped in a type
     * of this package.
     */
    private ArrayList<News_Entity.news> news;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeg_label() {
        return seg_label;
    }

    public void setSeg_label(String seg_label) {
        this.seg_label = seg_label;
    }

    public String getSeg_value() {
        return seg_value;
    }

    public void setSeg_value(String seg_value) {
        this.seg_value = seg_value;
    }

    public String getSeg_type() {
        return seg_type;
    }

    public void setSeg_type(String seg_type) {
        this.seg_type = seg_type;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getSpecialid() {
        return specialid;
    }

    public void setSpecialid(int specialid) {
        this.specialid = specialid;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this segment; it is null until
     * setNews runs.
     */
    public ArrayList<News_Entity.news> getNews() {
        return news;
    }

    public void setNews(ArrayList<News_Entity.news> news) {
        this.news = news;
    }

}
