// Stand-in for what Tencent XG push's message and result holders share: the title, content and custom content.
package com.tencent.android.tpush;

class XGPushMessage {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
