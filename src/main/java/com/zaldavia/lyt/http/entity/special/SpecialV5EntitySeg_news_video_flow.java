/*
 * Holds a news_video_flow segment: the shared segment fields plus a list of
 * SpecialV5Entity_news_video_flow items. It has no behaviour beyond storing and returning them.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

/**
 * 专题V5Main_视频
 */

public class SpecialV5EntitySeg_news_video_flow {

    private int id;
    private String seg_label;
    private String seg_value;
    private String seg_type;
    private int specialid;
    private boolean more;
    /**
     * The field shares its name with its element type; in type positions the name means the class,
     * and in expressions it means this field.
     */
    private ArrayList<SpecialV5Entity_news_video_flow> SpecialV5Entity_news_video_flow;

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
     * Returns the stored list itself rather than a copy, so a caller's additions or removals
     * change this segment.
     */
    public ArrayList<SpecialV5Entity_news_video_flow> getSpecialV5Entity_news_video_flow() {
        return SpecialV5Entity_news_video_flow;
    }

    public void setSpecialV5Entity_news_video_flow(ArrayList<SpecialV5Entity_news_video_flow> specialV5Entity_news_video_flow) {
        // The bare name on the left is the field, since Java picks a variable over a type of the
        // same name. The parameter differs from it only in its first letter's case.
        SpecialV5Entity_news_video_flow = specialV5Entity_news_video_flow;
    }

}
