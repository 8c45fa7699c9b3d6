package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

// Stand-in for the live SDK's class FollowAnchorMessageItem (not in the first commit).
public class FollowAnchorMessageItem {
    public FollowAnchorMessageItem(Object chatMessageData, Object chatComponentImpl) {}
}
