package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

// Stand-in for the live SDK's class MiniCardClickData (not in the first commit).
public class MiniCardClickData {
    public boolean isFollow;
    public com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo clickedUid;
}
