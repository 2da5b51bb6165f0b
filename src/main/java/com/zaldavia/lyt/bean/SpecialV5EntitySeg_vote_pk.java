/*
 * Holds one segment, with the common id, specialid, seg_type, seg_label, seg_value and more
 * fields, plus a list of SpecialV5Entity_vote_pk items, each exposed through an unchecked getter
 * and setter.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5EntitySeg_vote_pk {
	private int id;
	private int specialid;
	private String seg_type;
	private String seg_label;
	private String seg_value;
	private boolean more;
	/**
	 * The field shares its name with its element type; Java resolves the name by context, so the
	 * type argument names the class and the accessor bodies name the field.
	 */
	private ArrayList<SpecialV5Entity_vote_pk> SpecialV5Entity_vote_pk;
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

	public ArrayList<SpecialV5Entity_vote_pk> getSpecialV5Entity_vote_pk() {
		return SpecialV5Entity_vote_pk;
	}
	public void setSpecialV5Entity_vote_pk(ArrayList<SpecialV5Entity_vote_pk> specialV5Entity_vote_pk) {
		// The assignment reaches the field only because the parameter begins with a lowercase s;
		// it stores the caller's list itself.
		SpecialV5Entity_vote_pk = specialV5Entity_vote_pk;
	}

}
