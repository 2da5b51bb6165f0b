// Stand-in for the old Weibo SDK's request callback (obfuscated name g).
package com.sina.weibo.sdk.net;

public interface g {

    void onComplete(String response);

    void onWeiboException(Exception e);
}
