// Stand-in for the old Weibo SDK's sign-in callback (given a readable name here; the app names it nowhere).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(Exception e);

    void onCancel();
}
