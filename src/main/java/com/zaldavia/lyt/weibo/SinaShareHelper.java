package com.zaldavia.lyt.weibo;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.a.a_2;
import com.sina.weibo.sdk.net.g;

/** The forum screens' name for posting a Weibo status with a picture (done by WeiboStatusSender). */
public class SinaShareHelper {

    private final WeiboStatusSender sender;

    public SinaShareHelper(a_2 token) {
        sender = new WeiboStatusSender(token);
    }

    public void upload(String status, Bitmap picture, g listener) {
        sender.upload(status, picture, listener);
    }
}
