/*
 * Holds one hot-spot card as plain fields with getters and setters: the title, description and
 * thumbnail address it shows, and the link it opens.
 */
package com.zaldavia.lyt.http.entity;

/**
 * A hot-spot card (data[] of public/hotspot). link is opened when the card is tapped.
 */
public class SpotItem {

    private String title;
    private String description;
    /**
     * This is the address of the card's thumbnail image.
     */
    private String thumbnailUrl;
    /**
     * This is the target opened when the card is tapped.
     */
    private String link;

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
