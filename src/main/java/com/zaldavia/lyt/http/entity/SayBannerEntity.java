/*
 * Banner entry for the XBanner view: getXBannerUrl hands over the icon string as the image source,
 * and getXBannerTitle returns null, so no title is given.
 */
package com.zaldavia.lyt.http.entity;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class SayBannerEntity implements BaseBannerInfo {

    private String icon;
    private String[] url;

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

    @Override
    public Object getXBannerUrl() {
        return icon;
    }

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
