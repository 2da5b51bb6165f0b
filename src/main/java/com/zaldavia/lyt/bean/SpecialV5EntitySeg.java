/*
 * Holds one topic segment's header fields, its ordering key and a rows payload kept as a string.
 * Every field except rows has a getter and setter named after it.
 */
package com.zaldavia.lyt.bean;

public class SpecialV5EntitySeg {

    private int id;
    private int specialid;
    private String seg_type;
    private String seg_label;
    private String seg_value;
    /**
     * False when never set.
     */
    private boolean more;
    /**
     * Ordering key as an int, 0 when unset.
     */
    private int sort;

    /**
     * Read and written only through getJson and setJson, so there is no getRows or setRows.
     */
    private String rows;
    
    public SpecialV5EntitySeg() {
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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getJson() {
        return rows;
    }

    public void setJson(String json) {
        this.rows = json;
    }

}
