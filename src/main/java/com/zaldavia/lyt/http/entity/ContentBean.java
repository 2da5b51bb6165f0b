/*
 * Holds one content entry: a group id, an image height and width, an order number, a title and a
 * url. It implements Serializable, so it can be put into a Bundle or Intent extra as a
 * Serializable value.
 */
package com.zaldavia.lyt.http.entity;

import java.io.Serializable;

public class ContentBean implements Serializable {

    private int groupid;
    /**
     * Both image sizes are 0 until set, so a caller computing a ratio from them has to handle
     * zero.
     */
    private int imageheight;
    private int imagewidth;
    private int order;
    private String title;
    private String url;

    public int getGroupid() {
        return groupid;
    }

    public int getImageheight() {
        return imageheight;
    }

    public int getImagewidth() {
        return imagewidth;
    }

    public int getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setImageheight(int imageheight) {
        this.imageheight = imageheight;
    }

    public void setImagewidth(int imagewidth) {
        this.imagewidth = imagewidth;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
