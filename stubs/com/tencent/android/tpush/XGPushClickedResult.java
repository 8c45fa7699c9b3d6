// Stand-in for the push SDK's notification click result.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    protected long msgId;
    protected int actionType;
    protected String title, content, customContent;

    public long getMsgId() { return msgId; }
    public int getActionType() { return actionType; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCustomContent() { return customContent; }
}
