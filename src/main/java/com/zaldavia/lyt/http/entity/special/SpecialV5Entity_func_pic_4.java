package com.zaldavia.lyt.http.entity.special;

/**
 * One entry of a func_pic_4 segment of a special page (rows of the segment). url[0] is the link
 * opened, url[1] the page shared.
 */
public class SpecialV5Entity_func_pic_4 {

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
