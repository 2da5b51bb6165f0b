/*
 * Holds one article of a special as id, title, thumbnail, link and input time, each with a getter
 * and setter. All fields are text as received, including the time.
 */
package com.zaldavia.lyt.bean;

/**
 * An article of an old CMS special (news[] of index.php?m=content\&c=index\&a=lists).
 */
public class ZhuanTiNewsEntity {

    private String id;
    private String title;
    private String thumb;
    private String url;
    /**
     * The time stays text; formatting or comparing it needs parsing first.
     */
    private String inputtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }
}
