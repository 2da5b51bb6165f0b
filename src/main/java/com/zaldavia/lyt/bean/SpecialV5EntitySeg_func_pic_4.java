/*
 * Holds one segment as plain mutable fields: two integer ids, three strings, a boolean flag and a
 * list of SpecialV5Entity_func_pic_4 items. Each field has its own getter and setter, and no
 * setter checks or converts its value.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5EntitySeg_func_pic_4 {
	private int id;
	private int specialid;
	private String seg_type;
	private String seg_label;
	private String seg_value;
	private boolean more;
	/**
	 * Null until setFunc_pic_4 is called; the setter keeps the caller's own list and the getter
	 * returns that same object, so later changes to the list show through here.
	 */
	private ArrayList<SpecialV5Entity_func_pic_4> func_pic_4;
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
	public ArrayList<SpecialV5Entity_func_pic_4> getFunc_pic_4() {
		return func_pic_4;
	}
	public void setFunc_pic_4(ArrayList<SpecialV5Entity_func_pic_4> func_pic_4) {
		this.func_pic_4 = func_pic_4;
	}

}
