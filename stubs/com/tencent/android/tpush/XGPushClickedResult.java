/*
 * Stand-in for the XG push service (not rebuilt): a notification click that opened the activity.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String content;
    private final String customContent;

    XGPushClickedResult(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
