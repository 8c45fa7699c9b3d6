package com.tencent.ilive.uicomponent.minicardcomponent_interface;

// Stand-in for the live SDK's class MiniCardClickFrom (not in the first commit).
public class MiniCardClickFrom {
    public static final com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom CHAT = null;
    public static final int ROOM_AUDIENCE_BOTTOM = 144;
    public static final int ROOM_AUDIENCE_TOP = 57;
    public static final com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom OTHER = null;
}
