package com.tencent.ilive.pages.room.events;

// Stand-in for the live SDK's class ClickUserHeadEvent (not in the first commit).
public class ClickUserHeadEvent {
    public ClickUserHeadEvent(com.tencent.ilive.pages.room.datamodel.UidInfo uidInfo, com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom from) {}
    public com.tencent.ilive.pages.room.datamodel.UidInfo getUidInfo() { return null; }
    public com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom getClickFrom() { return null; }
}
