// Stand-in for the old Weibo SDK's "Weibo app not installed" callback (given a readable name here).
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    void onCancel();
}
