/*
 * Holds one news item's values as mutable fields: numeric ids, title, image, link, time, display
 * and corner strings, a video source, a read count and a list of thumbnails. Every field is
 * private and has its own setter and getter, which store or return the value unchanged.
 * SpecialV5Entity_news_pic_flow and SpecialV5Entity_news_video_flow have the same fields, but they
 * are separate types, so a change here must be copied there by hand.
 */
package com.zaldavia.lyt.bean;

import java.util.ArrayList;

public class SpecialV5Entity_news {
	/**
	 * realId and id are independent ints; nothing in this class links one to the other, and both
	 * read 0 until their setters run.
	 */
	private int realId;
	private int catid;
	private String title;
	private String thumb;
	private String url;
	/**
	 * Kept as a String exactly as given; this class does not parse it or check its format.
	 */
	private String inputtime;
	private String showtype;
	private String opentype;
	private String corner;
	private String videoSrc;
	private int readnum;
	/**
	 * Separate from the single thumb string. The list is stored and returned by reference and is
	 * null until setThumbs is called.
	 */
	private ArrayList<String> thumbs;
    private String catname;
    private int id;
    public void setRealId(int realId) {
        this.realId = realId;
    }
	public int getRealId() {        return realId;    }
    public void setCatid(int catid) {
		this.catid = catid;
	}
	public int getCatid() {
		return catid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getThumb() {
		return thumb;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}
	public String getInputtime() {
		return inputtime;
	}
    public void setShowtype(String showtype) {
		this.showtype = showtype;
	}
	public String getShowtype() {
		return showtype;
	}
	public void setOpentype(String opentype) {
		this.opentype = opentype;
	}
	public String getOpentype() {
		return opentype;
	}
	public void setCorner(String corner) {
		this.corner = corner;
	}
	public String getCorner() {
		return corner;
	}
	public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }
	public String getVideoSrc() {        return videoSrc;    }
    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }
	public int getReadnum() {        return readnum;    }
    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }
	public ArrayList<String> getThumbs() {        return thumbs;    }
    public void setCatname(String catname) {
        this.catname = catname;
    }
	public String getCatname() {        return catname;    }
    public void setId(int id) {
        this.id = id;
    }
	public int getId() {        return id;    }
}
