// Stand-in for the old Weibo SDK's share API factory (obfuscated name n).
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class n {

    public static h a(Context context, String appKey) {
        return new h(context);
    }
}
