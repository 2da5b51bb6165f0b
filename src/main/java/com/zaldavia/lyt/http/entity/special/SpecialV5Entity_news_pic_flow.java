/*
 * Holds one picture-flow news item with the same fourteen fields as SpecialV5Entity_news, each
 * behind a getter and setter that store or return the value untouched. Declarations are spread
 * through the class, with thumbs, catid and catname placed among the methods rather than at the
 * top. Unset ints read 0 and unset references read null. Being a separate type, it cannot be
 * passed where the plain news entity is expected.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

public class SpecialV5Entity_news_pic_flow {
    private String title;
    private String opentype;
    /**
     * Plain int, so a missing count and a real zero look the same.
     */
    private int readnum;
    private String thumb;
    private String showtype;
    private String url;
    private String corner;
    private String videoSrc;
    private String inputtime;

    /**
     * Independent of id below; nothing in this class links or checks the two.
     */
    private int realId;
    private int id;

    public int getRealId() {
        return realId;
    }

    public int getId() {
        return id;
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
     * Declared late but is an ordinary field like the others; where it sits does not matter to
     * Java.
     */
    private ArrayList<String> thumbs;

    /**
     * Keeps the caller's list reference, so edits to that list after the call are seen here.
     */
    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }

    public ArrayList<String> getThumbs() {
        return thumbs;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }

    /**
     * Category fields, also declared among the methods; both start as 0 and null.
     */
    private int catid;
    private String catname;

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
