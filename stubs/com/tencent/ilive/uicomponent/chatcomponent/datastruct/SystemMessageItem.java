package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

// Stand-in for the live SDK's class SystemMessageItem (not in the first commit).
public class SystemMessageItem {
    public SystemMessageItem(Object chatMessageData, Object chatComponentImpl) {}
}
