package com.zaldavia.lyt.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

/**
 * Lets XBanner read a banner from two strings: the first constructor argument is returned as the
 * banner URL and the second as its title.
 */
public class CustomViewsInfo implements BaseBannerInfo {
    private String info;
    private String title;

    public CustomViewsInfo(String info, String title) {
        this.info = info;
        this.title = title;
    }

    @Override
    public String getXBannerUrl() {
        return info;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
