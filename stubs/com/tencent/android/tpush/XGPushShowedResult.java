// Stand-in for the push SDK's notification shown result.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    protected long msgId;
    protected int pushChannel;
    protected String title, content, customContent;

    public long getMsgId() { return msgId; }
    public int getPushChannel() { return pushChannel; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }
}
