package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

// Stand-in for the live SDK's class MessageItem (not in the first commit).
public class MessageItem {
    public MessageItem(Object chatMessageData, Object chatComponentImpl) {}
}
