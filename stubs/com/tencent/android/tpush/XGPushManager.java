// Stand-in for Tencent XG push manager (XGPushManager): no push service here; calls are ignored.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void onActivityStoped(Context context) {
    }
}
