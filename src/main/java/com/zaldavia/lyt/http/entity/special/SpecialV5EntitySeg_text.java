/*
 * Holds a text segment with only the shared segment fields and no item list, so what it carries is
 * limited to its label, value, type, more flag and ids.
 */
package com.zaldavia.lyt.http.entity.special;

/**
 * 专题V5Main_文字
 */
public class SpecialV5EntitySeg_text {

    private int id;
    private String seg_label;
    /**
     * seg_value is kept as the raw string given, without trimming or checks.
     */
    private String seg_value;
    private String seg_type;
    private int specialid;
    private boolean more;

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

    /**
     * more is false unless it is set, because a boolean field defaults to false.
     */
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

}
