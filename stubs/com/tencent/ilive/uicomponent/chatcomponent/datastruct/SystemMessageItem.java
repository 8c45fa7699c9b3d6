package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

// Stand-in for the live SDK's class SystemMessageItem (not in the first commit).
public class SystemMessageItem {
    public SystemMessageItem(java.lang.Object chatMessageData, java.lang.Object chatComponentImpl) {}
}
