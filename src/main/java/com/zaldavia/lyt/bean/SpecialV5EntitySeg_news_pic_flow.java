/*
 * Carries one segment, with the shared id, specialid, three string fields and more flag, plus a
 * list of SpecialV5Entity_news_pic_flow items. Each value passes through its setter and getter
 * unchanged.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5EntitySeg_news_pic_flow {
	private int id;
	private int specialid;
	private String seg_type;
	private String seg_label;
	private String seg_value;
	private boolean more;
	/**
	 * The field has the same name as its element type; inside the angle brackets Java reads the
	 * name as the type, and in expressions it reads it as this field.
	 */
	private ArrayList<SpecialV5Entity_news_pic_flow> SpecialV5Entity_news_pic_flow;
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
	public ArrayList<SpecialV5Entity_news_pic_flow> getSpecialV5Entity_news_pic_flow() {
		return SpecialV5Entity_news_pic_flow;
	}
	public void setSpecialV5Entity_news_pic_flow(ArrayList<SpecialV5Entity_news_pic_flow> specialV5Entity_news_pic_flow) {
		// No "this." is needed because the parameter starts with a lowercase s; if the parameter
		// were renamed to match the field exactly, this line would assign the parameter to itself
		// and the field would stay null.
		SpecialV5Entity_news_pic_flow = specialV5Entity_news_pic_flow;
	}
	 

}
