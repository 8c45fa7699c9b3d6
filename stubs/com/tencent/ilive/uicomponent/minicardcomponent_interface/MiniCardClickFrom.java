package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's places in a room from which a user's mini card is opened.
public enum MiniCardClickFrom {
    ANCHOR, CHAT, ROOM_AUDIENCE_TOP, ROOM_AUDIENCE_BOTTOM, OTHER
}
