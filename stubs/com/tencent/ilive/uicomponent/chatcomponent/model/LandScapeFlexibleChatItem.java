package com.tencent.ilive.uicomponent.chatcomponent.model;

// Stand-in for the live SDK's class LandScapeFlexibleChatItem (not in the first commit).
public class LandScapeFlexibleChatItem {
    public LandScapeFlexibleChatItem(Object chatMessageData, Object chatComponentImpl) {}
}
