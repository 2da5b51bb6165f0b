package com.zaldavia.lyt.http.entity;

/**
 * A card-mode article (data.rows of news/card/{catid}/{page}). A non-empty video_src makes the
 * card play a video instead of reading the description aloud.
 */
public class CardNewsItem {

    private int id;
    private String title;
    private String description;
    private String thumb;
    private String video_src;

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

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }
}
