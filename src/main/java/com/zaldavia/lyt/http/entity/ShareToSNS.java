package com.zaldavia.lyt.http.entity;

/**
 * A web page's request to share straight to one platform (JS bridge shareToSNS(json) in
 * BrowserFragment).
 */
public class ShareToSNS {

    private String platform;
    private String title;
    private String desc;
    private String url;
    private String imgUrl;

    public String getPlatform() {
        return platform;
    }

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
