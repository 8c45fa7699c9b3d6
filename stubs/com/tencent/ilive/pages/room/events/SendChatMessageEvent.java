package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class SendChatMessageEvent (not in the first commit).
public class SendChatMessageEvent {
    public String inputMsg;
}
