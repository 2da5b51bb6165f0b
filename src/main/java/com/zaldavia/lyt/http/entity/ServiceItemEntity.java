package com.zaldavia.lyt.http.entity;

/**
 * A service of the service hall (children[] of a hh/srv/index row). url[0] is the link opened.
 */
public class ServiceItemEntity {

    private String title;
    private String icon;
    private String[] url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }
}
