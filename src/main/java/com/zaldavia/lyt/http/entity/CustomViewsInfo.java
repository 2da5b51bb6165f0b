/*
 * Adapts a pair of strings to XBanner's BaseBannerInfo: the constructor's info is returned as the
 * banner URL, and title is returned as the banner title.
 */
package com.zaldavia.lyt.http.entity;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class CustomViewsInfo implements BaseBannerInfo {
    private String info;
    private String title;

    public CustomViewsInfo(String info, String title) {
        this.info = info;
        this.title = title;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }

    @Override
    public String getXBannerUrl() {
        return info;
    }
}
