/*
 * Holds a func_btns segment: the shared segment fields (id, label, value, type, more flag, owning
 * special id) plus a list of SpecialV5Entity_func_btns items. It only stores and returns values.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

/**
 * 专题V5Main_功能模块
 */

public class SpecialV5EntitySeg_func_btns {

    private int id;
    private String seg_label;
    private String seg_value;
    private String seg_type;
    private boolean more;
    private int specialid;
    /**
     * The field has the same name as its element type. Java keeps the two apart because the type
     * appears only where a type is expected, and the field is reached as
     * this.SpecialV5Entity_func_btns.
     */
    private ArrayList<SpecialV5Entity_func_btns> SpecialV5Entity_func_btns;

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
     * Returns the stored list itself rather than a copy, so the caller's edits change this
     * segment; it is null until it is set.
     */
    public ArrayList<SpecialV5Entity_func_btns> getSpecialV5Entity_func_btns() {
        return SpecialV5Entity_func_btns;
    }

    public void setSpecialV5Entity_func_btns(ArrayList<SpecialV5Entity_func_btns> SpecialV5Entity_func_btns) {
        this.SpecialV5Entity_func_btns = SpecialV5Entity_func_btns;
    }

}
