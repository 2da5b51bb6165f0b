/*
 * Holds one news item as a plain data carrier. Each getter returns a field as stored and each
 * setter overwrites it, with no checks, defaults or conversion, so int fields read 0 and reference
 * fields read null until set. The class has no base type in common with the pic-flow and
 * video-flow entities, though all three carry the same fourteen field names, except that the video
 * one spells its video field differently.
 */
package com.zaldavia.lyt.http.entity.special;

import java.util.ArrayList;

public class SpecialV5Entity_news {

    private String title;
    private String opentype;
    /**
     * Plain int: an item whose value was never set reads as 0 and cannot be told apart from a real
     * zero.
     */
    private int readnum;
    private String thumb;
    private String showtype;
    private String inputtime;
    /**
     * Kept apart from id; the two are set and read independently and nothing here ties them
     * together.
     */
    private int realId;
    private int id;
    private String url;
    /**
     * A list next to the single thumb string; either may be null when not set.
     */
    private ArrayList<String> thumbs;
    private String corner;
    private int catid;
    /**
     * Spelled videoSrc here, while the video-flow entity stores the same idea as video_src.
     */
    private String videoSrc;
    private String catname;

    public int getCatid() {
        return catid;
    }

    public String getCatname() {
        return catname;
    }

    public String getCorner() {
        return corner;
    }

    public int getId() {
        return id;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getOpentype() {
        return opentype;
    }

    public int getReadnum() {
        return readnum;
    }

    public int getRealId() {
        return realId;
    }

    public String getShowtype() {
        return showtype;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item.
     */
    public ArrayList<String> getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoSrc() {
        return videoSrc;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public void setCatname(String catname) {
        this.catname = catname;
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

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public void setRealId(int realId) {
        this.realId = realId;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Stores the caller's list reference, not a copy; later edits to that list show up through
     * getThumbs.
     */
    public void setThumbs(ArrayList<String> thumbs) {
        this.thumbs = thumbs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setVideoSrc(String videoSrc) {
        this.videoSrc = videoSrc;
    }


}
