/*
 * Holds a segment that has only the scalar values: two ints, three strings and a boolean flag.
 * Unlike the sibling segment classes, it has no item list.
 */
package com.zaldavia.lyt.bean;

public class SpecialV5EntitySeg_text {
	private int id;
	private int specialid;
	private String seg_type;
	private String seg_label;
	private String seg_value;
	/**
	 * A primitive boolean, so it reads false until setMore(true) is called; the ints likewise
	 * start at 0 and the strings at null.
	 */
	private boolean more;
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

}
