package com.zaldavia.lyt.http.entity;

/**
 * What NewsShareActivity draws on its share card (AppApplication.shareCard): the image of the
 * item being shared and its time (set by the list), plus the title and url the share panel adds.
 */
public class ShareCardItem {

    private String title;
    private String url;
    private String time;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
