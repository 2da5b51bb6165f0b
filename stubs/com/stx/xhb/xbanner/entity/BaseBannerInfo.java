// Stand-in for XBanner (BaseBannerInfo): what a banner item gives the banner.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
