// Stand-in for the old Weibo SDK's app authorisation info (obfuscated name b): app key, redirect URL and
// scope; no Weibo service reads them here.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class b {

    public b(Context context, String appKey, String redirectUrl, String scope) {
    }
}
