// Stand-in for Tencent XG push notification-click result (XGPushClickedResult): a data holder.
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushMessage {

    public XGPushClickedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
