/*
 * Describes one segment of a special in a generic form: its id, label, value, type string, sort
 * key, owning special id and more flag. The segment's rows are kept as one unparsed string.
 */
package com.zaldavia.lyt.http.entity.special;

public class SpecialV5EntitySeg {
    private int id;
    private String seg_label;
    /**
     * rows is a String, not a list, and its only accessors are getJson and setJson, whose names
     * differ from the field's.
     */
    private String rows;
    /**
     * sort is only stored; nothing in this class orders segments by it.
     */
    private int sort;
    private String seg_value;
    private String seg_type;
    private int specialid;
    private boolean more;//是否显示更多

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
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

    public int getSpecialid() {
        return specialid;
    }

    public void setSpecialid(int specialid) {
        this.specialid = specialid;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Returns the rows string unchanged; turning it into typed items is left to the caller.
     */
    public String getJson() {
        return rows;
    }

    public void setJson(String rows) {
        this.rows = rows;
    }
}
