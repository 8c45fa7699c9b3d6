package com.tencent.ilive.uicomponent.roomswitchui_interface;

// Stand-in for the live SDK's class AudienceClickAdapter (not in the first commit).
public class AudienceClickAdapter {
    public void onClick(int clickType, android.view.View view) {}
    public void onUserClick(com.tencent.ilive.uicomponent.roomswitchui_interface.UserUI userUI, android.view.View view, boolean debug, boolean isMainLinkUser) {}
}
