/*
 * Holds one video-flow news item as a plain data carrier with fourteen fields, each stored and
 * returned untouched by its accessors. The video field has two getters that read the same value,
 * but only setVideo_src can write it. Unset ints read 0 and unset references read null.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

/**
 * Same fields as the other news entities except the video field is video_src (JSON key), read by
 * getVideo_src and by getVideoSrc, the name the older video adapter calls.
 */
public class SpecialV5Entity_news_video_flow {
    private String title;
    private String opentype;
    private int readnum;
    private String thumb;
    private String showtype;
    private String url;
    private String corner;
    private int id;
    private String inputtime;
    /**
     * Set and read on its own; no code here relates it to id.
     */
    private int realId;

    private ArrayList<String> thumbs;
    /**
     * The only storage behind both getVideo_src and getVideoSrc, so they always return the same
     * string.
     */
    private String video_src;
    private int catid;
    private String catname;

    public int getId() {
        return id;
    }

    public int getRealId() {
        return realId;
    }

    public String getCorner() {
        return corner;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getOpentype() {
        return opentype;
    }

    public String getShowtype() {
        return showtype;
    }

    public int getReadnum() {
        return readnum;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCorner(String corner) {
        this.corner = corner;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }

    public void setRealId(int realId) {
        this.realId = realId;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the caller's list by reference; no copy is taken.
     */
    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }

    public ArrayList<String> getThumbs() {
        return thumbs;
    }

    public String getVideo_src() {
        return video_src;
    }

    /**
     * The only setter for the video value; there is no setVideoSrc, so a value read through
     * getVideoSrc must arrive here.
     */
    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    /**
     * Alias of getVideo_src that reads the same field, so the two can never differ.
     */
    public String getVideoSrc() {
        return video_src;
    }

    public int getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }
}
