/*
 * Holds a func_pic_4 segment: the shared segment fields plus a list of SpecialV5Entity_func_pic_4
 * items, with plain getters and setters and no other logic.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

/**
 * 专题V5Main_图标4
 */

public class SpecialV5EntitySeg_func_pic_4 {

    private int id;
    private String seg_label;
    private String seg_value;
    private String seg_type;
    private int specialid;
    private boolean more;
    /**
     * The list field is named func_pic_4, not after its element type, which is why its accessors
     * are getFunc_pic_4 and setFunc_pic_4.
     */
    private ArrayList<SpecialV5Entity_func_pic_4> func_pic_4;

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
     * Returns the live list, not a copy; it is null until setFunc_pic_4 is called.
     */
    public ArrayList<SpecialV5Entity_func_pic_4> getFunc_pic_4() {
        return func_pic_4;
    }

    public void setFunc_pic_4(ArrayList<SpecialV5Entity_func_pic_4> func_pic_4) {
        this.func_pic_4 = func_pic_4;
    }

}
