package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class IModule (not in the first commit).
public class IModule {
    public boolean userEnterOrExitValid(com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI userUI) { return false; }
}
