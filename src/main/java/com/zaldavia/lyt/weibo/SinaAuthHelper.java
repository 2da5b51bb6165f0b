package com.zaldavia.lyt.weibo;

import android.content.Context;

import com.sina.weibo.sdk.a.a_2;

/** The forum screens' name for reading the Weibo session (kept by WeiboTokenStore). */
public class SinaAuthHelper {

    public static a_2 readAccessToken(Context context) {
        return WeiboTokenStore.readToken(context);
    }
}
