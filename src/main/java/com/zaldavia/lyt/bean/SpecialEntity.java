/*
 * Holds a special page's id, title, description, thumbnail and share link, each with a getter and
 * setter. Only id is numeric, and it reads 0 until set. The other fields stay null until a setter
 * fills them.
 */
package com.zaldavia.lyt.bean;

/**
 * The header of an old special page (data.detail of v2/special/detail/), filled by hand in
 * SpecialActivity.
 */
public class SpecialEntity {

    private int id;
    private String title;
    private String description;
    private String thumb;
    /**
     * The link the special's page shares, stored as given.
     */
    private String share_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
