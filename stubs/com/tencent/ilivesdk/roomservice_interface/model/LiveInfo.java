package com.tencent.ilivesdk.roomservice_interface.model;

// Stand-in for the live SDK's class LiveInfo (not in the first commit).
public class LiveInfo {
    public boolean watchMediaInfo;
    public boolean roomInfo;
    public java.lang.Object/*?*/ anchorInfo;
}
