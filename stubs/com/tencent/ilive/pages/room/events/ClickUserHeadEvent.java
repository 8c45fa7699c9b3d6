package com.tencent.ilive.pages.room.events;

import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;

// Stand-in for the live SDK's event of a tap on a user's head: the user and where it was tapped.
public class ClickUserHeadEvent {
    private final UidInfo uidInfo;
    private final MiniCardClickFrom clickFrom;

    public ClickUserHeadEvent(UidInfo uidInfo, MiniCardClickFrom from) {
        this.uidInfo = uidInfo;
        this.clickFrom = from;
    }

    public UidInfo getUidInfo() { return uidInfo; }

    public MiniCardClickFrom getClickFrom() { return clickFrom; }
}
