// Stand-in for the push SDK's pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    protected String title, content, customContent;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }
}
