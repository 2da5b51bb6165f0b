/*
 * Holds one special's id, title, thumbnail and link, each with a getter and setter. Every field is
 * text, including id, so nothing is parsed here.
 */
package com.zaldavia.lyt.bean;

/**
 * A special in the old CMS special list (index.php?m=content\&c=index\&a=getztlist).
 */
public class ZhuanTiEntity {

    private String id;
    private String title;
    private String thumb;
    private String url;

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
}
