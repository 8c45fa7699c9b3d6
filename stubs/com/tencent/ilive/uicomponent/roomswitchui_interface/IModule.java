package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's hook of the room module into the audience component.
public interface IModule {
    boolean userEnterOrExitValid(UserUI userUI);
}
