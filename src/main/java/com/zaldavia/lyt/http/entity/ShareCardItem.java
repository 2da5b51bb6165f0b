package com.zaldavia.lyt.http.entity;

/**
 * What NewsShareActivity draws on its share card (AppApplication.shareCard): the image of the
 * item being shared and its time, plus a title and url that nothing sets yet.
 */
public class ShareCardItem {

    private String title;
    private String url;
    private String time;
    private String imagePath;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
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
