package com.zaldavia.lyt;

import android.content.res.Resources;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import net.tsz.afinal.FinalHttp;

/**
 * Constants of the old screens.
 */
public class MyConstants {

    public static class Config {
        /** The CMS site root (PHPCMS-style lists, share logos), through the server setting. */
        public static final String baseurl = FinalHttp.mapUrl("https://www.newsapp.example/");
        /** The forum root (Discuz-style). */
        public static final String basebbsurl = FinalHttp.mapUrl("https://bbs.app.example/");
        /** The WeChat app id and secret of the WeChat sign-in and share. */
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";
        public static final String Secret = "YOUR_WECHAT_APP_SECRET";
        /** Whether the old web screens were opened from the launch ad, so back goes on to the main screen. */
        public static boolean advopen = false;
        /** The start tab (1-based) of the old account news and subscription pages. */
        public static int currentLinyihaonewstab = 1;
        public static int currentLinyihaodingyuetab = 1;

        /** The screen width in px; the image sizes below are px derived from it (12 px margins). */
        public static final int EquipmentWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        public static final int bigImageWidth = EquipmentWidth - 24;
        public static final int bigImageHeight = bigImageWidth * 9 / 16;
        public static final int smallImageWidth = (EquipmentWidth - 24) / 3;
        public static final int smallImageHeight = smallImageWidth * 3 / 4;
        public static final int smallLayoutWidth = EquipmentWidth - 24 - smallImageWidth;
        public static final int bannerWidth = EquipmentWidth;
        public static final int bannerHeight = EquipmentWidth / 2;
        public static final int xBannerWidth = EquipmentWidth - 24;
        public static final int xBannerHeight = xBannerWidth * 2 / 5;
        public static final int smallBannerWidth = EquipmentWidth - 24;
        public static final int smallBannerHeight = smallBannerWidth / 4;
        public static final int specialWidth = EquipmentWidth;
        public static final int specialHeight = EquipmentWidth * 9 / 16;
        public static final int fusionWidth = EquipmentWidth;
        public static final int fusionHeight = EquipmentWidth * 2 / 5;
        public static final int hotSearchWidth = EquipmentWidth;
        public static final int hotSearchHeight = EquipmentWidth * 2 / 5;
        public static final int talkWidth = EquipmentWidth;
        public static final int talkHeight = EquipmentWidth / 2;

        /** The old lists' image options: memory and disk cache, EXIF orientation applied. */
        public static final DisplayImageOptions IM_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }
}
