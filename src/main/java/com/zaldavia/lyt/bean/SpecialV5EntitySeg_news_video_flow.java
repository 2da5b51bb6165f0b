/*
 * Holds a segment, with two ints, three strings and a boolean flag, plus a list of
 * SpecialV5Entity_news_video_flow items. All are plain fields behind getters and setters that do
 * no validation.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5EntitySeg_news_video_flow {
	private int id;
	private int specialid;
	private String seg_type;
	private String seg_label;
	private String seg_value;
	private boolean more;
	/**
	 * The field is named exactly like its element type; the generic argument still resolves to the
	 * class, while unqualified uses in the accessors refer to this field.
	 */
	private ArrayList< SpecialV5Entity_news_video_flow> SpecialV5Entity_news_video_flow;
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
	public ArrayList< SpecialV5Entity_news_video_flow> getSpecialV5Entity_news_video_flow() {
		return SpecialV5Entity_news_video_flow;
	}
	public void setSpecialV5Entity_news_video_flow(ArrayList< SpecialV5Entity_news_video_flow> specialV5Entity_news_video_flow) {
		// This writes the field only because the parameter's name differs in the case of its first
		// letter; a parameter with the identical name would shadow the field and make this a
		// no-op.
		SpecialV5Entity_news_video_flow = specialV5Entity_news_video_flow;
	}

 

}
