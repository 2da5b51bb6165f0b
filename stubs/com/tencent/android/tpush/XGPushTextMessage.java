// Stand-in for Tencent XG push message (XGPushTextMessage): a data holder.
package com.tencent.android.tpush;

public class XGPushTextMessage extends XGPushMessage {

    public XGPushTextMessage(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
