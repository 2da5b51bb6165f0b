package com.zaldavia.lyt.http.entity;

/**
 * The share info a web page hands to the app (JS bridge share(json) in BrowserFragment).
 */
public class ShareMsg {

    private String title;
    private String desc;
    private String url;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
