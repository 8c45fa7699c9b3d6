package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

// Stand-in for the live SDK's class UserEnterMessageItem (not in the first commit).
public class UserEnterMessageItem {
    public UserEnterMessageItem(java.lang.Object chatMessageData, java.lang.Object chatComponentImpl) {}
    public void setChatMessageData(java.lang.Object chatMessageData) {}
}
