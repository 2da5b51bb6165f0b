// Stand-in for Tencent XG push notification-shown result (XGPushShowedResult): a data holder.
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushMessage {

    public XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
