package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

// Stand-in for the live SDK's class UserEnterMessageItem (not in the first commit).
public class UserEnterMessageItem {
    public UserEnterMessageItem(Object chatMessageData, Object chatComponentImpl) {}
    public void setChatMessageData(Object chatMessageData) {}
}
