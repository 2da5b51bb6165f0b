/*
 * Carries the same segment header fields as SpecialV5EntitySeg, without sort or rows, plus an
 * ArrayList of the segment's SpecialV5Entity_func_btns entries.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5EntitySeg_func_btns {

    private int id;
    private int specialid;
    private String seg_type;
    private String seg_label;
    private String seg_value;
    private boolean more;

    /**
     * The field has the same name as its element type. In the setter the parameter differs only by
     * its lowercase first letter, so the bare assignment still writes this field.
     */
    private ArrayList<SpecialV5Entity_func_btns> SpecialV5Entity_func_btns;

    public SpecialV5EntitySeg_func_btns() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSpecialid() {
        return specialid;
    }

    public void setSpecialid(int specialid) {
        this.specialid = specialid;
    }

    public String getSeg_type() {
        return seg_type;
    }

    public void setSeg_type(String seg_type) {
        this.seg_type = seg_type;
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

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Returns the stored list itself, null until set. Because the type is declared as ArrayList,
     * the setter accepts only an ArrayList, not any List.
     */
    public ArrayList<SpecialV5Entity_func_btns> getSpecialV5Entity_func_btns() {
        return SpecialV5Entity_func_btns;
    }

    public void setSpecialV5Entity_func_btns(ArrayList<SpecialV5Entity_func_btns> specialV5Entity_func_btns) {
        SpecialV5Entity_func_btns = specialV5Entity_func_btns;
    }


}
