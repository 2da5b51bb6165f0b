package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

/**
 * Holds a vote_pk segment: the shared segment fields plus a list of SpecialV5Entity_vote_pk items,
 * with plain accessors and no other logic.
 */
public class SpecialV5EntitySeg_vote_pk {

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
    private ArrayList<SpecialV5Entity_vote_pk> SpecialV5Entity_vote_pk;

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
     * Returns the live list rather than a copy; it is null until the setter runs.
     */
    public ArrayList<SpecialV5Entity_vote_pk> getSpecialV5Entity_vote_pk() {
        return SpecialV5Entity_vote_pk;
    }

    public void setSpecialV5Entity_vote_pk(ArrayList<SpecialV5Entity_vote_pk> specialV5Entity_vote_pk) {
        // The unqualified name resolves to the field, because Java prefers a variable over a type
        // when a simple name could mean either. The parameter differs only in its lowercase first
        // letter.
        SpecialV5Entity_vote_pk = specialV5Entity_vote_pk;
    }

}
