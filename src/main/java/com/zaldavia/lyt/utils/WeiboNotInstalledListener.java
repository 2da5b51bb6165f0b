package com.zaldavia.lyt.utils;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * Told when the Weibo app is missing and its download is not taken: says so.
 */
public class WeiboNotInstalledListener implements IWeiboDownloadListener {

    private final ShareAuth activity;

    public WeiboNotInstalledListener(ShareAuth activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "未安装微博客户端", Toast.LENGTH_SHORT).show();
    }
}
