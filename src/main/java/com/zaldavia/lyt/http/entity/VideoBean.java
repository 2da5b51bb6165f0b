/*
 * Mutable holder for one video entry: id and the counts num_cmt and num_zan as ints, and thumb,
 * avatar, content, uname and video_url as strings, each behind a getter and setter that store or
 * return the value unchanged. It implements java.io.Serializable, and every field is an int or a
 * String, so the whole object can go through Java serialization.
 */
package com.zaldavia.lyt.http.entity;

import java.io.Serializable;

public class VideoBean implements Serializable{

    private int id;
    private String thumb;
    private String avatar;
    private String content;
    private String uname;
    private String video_url;
    /**
     * Counts are ints and default to 0, so an unset count reads the same as a real zero.
     */
    private int num_cmt;
    private int num_zan;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getNum_cmt() {
        return num_cmt;
    }

    public int getNum_zan() {
        return num_zan;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUname() {
        return uname;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNum_cmt(int num_cmt) {
        this.num_cmt = num_cmt;
    }

    public void setNum_zan(int num_zan) {
        this.num_zan = num_zan;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
