/*
 * Carries a segment with the same six scalar fields as the other segment beans, plus a list of
 * News_Entity.news items. Every value is stored and read back unchanged through its accessor pair.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5EntitySeg_news {
	private int id;
	private int specialid;
	private String seg_type;
	private String seg_label;
	private String seg_value;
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
	/**
	 * An ordinary instance field even though it sits after the methods; it is null until setNews
	 * runs, and getNews returns that exact list, not a copy.
	 */
	private ArrayList<News_Entity.news> news;
	public ArrayList<News_Entity.news> getNews() {
		return news;
	}
	public void setNews(ArrayList<News_Entity.news> news) {
		this.news = news;
	}

}
